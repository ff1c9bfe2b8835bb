/*
 * The voice variant inflates ViewVoiceAgentTransitionBinding and keeps a handle to its ring view
 * with the ring's own animation disabled. It builds the fake outer circle's scale-and-fade
 * animation, whose subscribe hook shows the fake agent. The reset method hides all the fake pieces
 * and restores their scale and alpha.
 */
package com.kakao.i.connect.view.transition

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.kakao.i.connect.databinding.ViewVoiceAgentTransitionBinding
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import com.kakao.i.sdk.agent.ui.ringview.RingView

abstract class BaseVoiceAgentTransitionView : BaseAgentTransitionView<ViewVoiceAgentTransitionBinding> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    protected lateinit var ringView: RingView

    override fun inflateBinding(inflater: LayoutInflater): ViewVoiceAgentTransitionBinding {
        return ViewVoiceAgentTransitionBinding.inflate(inflater, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The ring view is assigned only outside edit mode, so in the layout preview ringView
        // stays unset.
        if (!isInEditMode) {
            ringView = binding.fakeVoiceAgent.ring.apply {
                animationEnabled = false
            }
        }
    }

    /**
     * The scale uses half the given duration and the fade from 0 to 1 uses all of it. For example,
     * 400 ms gives a 200 ms scale and a 400 ms fade.
     */
    protected fun createFakeOuterCircleScaleUpFadeOutAnimation(durationMillis: Long) = justZipSingle(
        binding.fakeOuterCircle.let {
            Transitions.createScaleUpAnimation(it, ratioOfRadiusToInnerCircle, durationMillis / 2)
        },
        Transitions.createFadeAnimation(binding.fakeOuterCircle, 0f, 1f, durationMillis).mapLastSingle(true)
    ).doOnSubscribe {
        binding.fakeOuterCircle.visible()
        binding.fakeOuterCircle.alpha = 0f
        binding.fakeVoiceAgent.root.visible()
        ringView.state = 3
    }!!

    /**
     * Because apply is used, the binding is the return value. The voice circle's alpha goes back
     * to 0, and the scales of both circles go back to 1.
     */
    protected fun reset() = binding.apply {
        this@BaseVoiceAgentTransitionView.gone()

        // voice fake circle
        fakeVoiceCircle.gone()
        fakeVoiceCircle.scaleX = 1f
        fakeVoiceCircle.scaleY = 1f
        fakeVoiceCircle.alpha = 0f

        // voice fake agent
        fakeVoiceAgent.root.gone()
        fakeOuterCircle.gone()
        fakeOuterCircle.scaleX = 1f
        fakeOuterCircle.scaleY = 1f
    }
}
