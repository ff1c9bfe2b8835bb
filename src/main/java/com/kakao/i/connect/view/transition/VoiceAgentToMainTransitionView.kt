/*
 * Plays the exit transition from the voice agent screen to the main screen as a Single<Boolean>,
 * using the binding and ring scale inherited from BaseAgentTransitionView. Subscribing shows the
 * view and sets the start scales. The main content, transition circle, fake ring and icon then
 * animate together.
 */
package com.kakao.i.connect.view.transition

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ViewVoiceAgentToMainTransitionBinding
import com.kakao.i.extension.visible

import io.reactivex.Single

import io.reactivex.android.schedulers.AndroidSchedulers

class VoiceAgentToMainTransitionView : BaseAgentTransitionView<ViewVoiceAgentToMainTransitionBinding> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle,
    )

    override fun inflateBinding(inflater: LayoutInflater) =
        ViewVoiceAgentToMainTransitionBinding.inflate(inflater, this, true)

    fun exitTransition(x: Int, y: Int, mainContent: View): Single<Boolean> = binding.run {
        // Each offset is the point minus half the circle's diameter. For example, x = 300 with a
        // 100 px diameter gives 250, the left edge of a circle of that size centred on x.
        val diameter = resources.getDimensionPixelSize(R.dimen.voice_agent_transition_circle_diameter)
        return@run justZipSingle(
            Transitions.createFadeAnimation(mainContent, 1f, 0f, 400).mapLastSingle(true),
            Transitions.createScaleUpAnimation(
                this.transitionCircle,
                1.5f,
                400,
                x - ((diameter / 2).toFloat()),
                y - ((diameter / 2).toFloat())
            ),
            Transitions.createFadeAnimation(this.transitionCircle, 1f, 0f, 400)
                .mapLastSingle(true),
            Transitions.createFadeAnimation(this.fakeOuterCircle, 1f, 0f, 300)
                .mapLastSingle(true),
            Transitions.createScaleUpAnimation(this.fakeOuterCircle, 1f, 300),
            Transitions.createFadeAnimation(this.fakeIcon, 1f, 0f, 400).mapLastSingle(true),
        ).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
            this@VoiceAgentToMainTransitionView.visible()
            // The fake ring starts at inner-circle scale and grows to full size while fading out
            // over 300 ms.
            this.fakeOuterCircle.visible()
            fakeOuterCircle.scaleX = ratioOfRadiusToInnerCircle
            fakeOuterCircle.scaleY = ratioOfRadiusToInnerCircle
            this.transitionCircle.visible()
            // The circle starts at 15 times its size, so it moves toward the 1.5 target while
            // fading out over 400 ms.
            transitionCircle.scaleX = 15f
            transitionCircle.scaleY = 15f
        }
    }
}
