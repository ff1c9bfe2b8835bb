/*
 * Plays the animated handoff from the main screen into dictation and back, driving the caller's
 * views together with this view's circle overlay. enterAnimation stores the centre circle position
 * in posX/posY, then combines per-view Singles through justZipCompletable into one Completable.
 * The overlay grows from outerCircleRadius to 640dp around that point. exitAnimation reads the
 * same posX/posY to shrink the overlay back while the other views return. Each overlay Single
 * wraps a fresh AnimatorSet and emits true when it ends or false when it is cancelled.
 */
package com.kakao.i.connect.view.transition.dictation

import io.reactivex.android.MainThreadDisposable
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ViewDictationAgentTransitionBinding
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.connect.view.transition.BaseAgentTransitionView
import com.kakao.i.connect.view.transition.BaseAnimatorListener
import com.kakao.i.connect.view.transition.Transitions
import com.kakao.i.connect.view.transition.justZipCompletable
import com.kakao.i.connect.view.transition.mapLastSingle
import com.kakao.i.extension.gone
import com.kakao.i.extension.isVisible
import com.kakao.i.extension.visible
import io.reactivex.Completable
import io.reactivex.Single

class MainToDictationTransitionView : BaseAgentTransitionView<ViewDictationAgentTransitionBinding> {
    /**
     * Overlay centre in pixels, written by enterAnimation; exitAnimation treats a 0 on either axis
     * as no recorded position.
     */
    var posX = 0f
    var posY = 0f
    private var drivingMode = false

    /**
     * True from subscription of enterAnimation's Completable until it completes, errors or is
     * disposed, since doFinally covers all three; exitAnimation never changes it.
     */
    var isAnimating = false
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun inflateBinding(inflater: LayoutInflater)
        = ViewDictationAgentTransitionBinding.inflate(inflater, this, true)

    /**
     * Starts the overlay at full opacity with a 640dp radius around posX/posY, then shrinks it to
     * half the outer circle diameter while outAlpha goes from 255 to 0.
     */
    private fun createCircleOverlayScaleDownAnimation(duration: Long)
        = Single.create<Boolean> { emitter ->
            binding.circleOverlay.apply {
                visible()
                alpha = 1f
                outAlpha = 255
                radius = 640f.dp2px(context)
                centerX = posX
                centerY = posY
                invalidate()
            }

            // Integer division happens before toFloat, so a 201px diameter gives 100f, not 100.5f.
            val r = (resources.getDimensionPixelSize(R.dimen.main_outer_circle_diameter) / 2).toFloat()
            val animSet = AnimatorSet()
            animSet.play(ObjectAnimator.ofFloat(binding.circleOverlay, "radius", r).setDuration(duration).apply {
                // Only the radius animator redraws on each frame; the outAlpha animator has the
                // same duration, so these redraws also show its changes.
                addUpdateListener { binding.circleOverlay.invalidate() }
            })

            animSet.play(ObjectAnimator.ofInt(binding.circleOverlay, "outAlpha", 0).setDuration(duration))

            animSet.addListener(object : BaseAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    emitter.onSuccess(true)
                }

                override fun onAnimationCancel(animation: Animator) {
                    emitter.onSuccess(false)
                }
            })

            // Disposing only detaches the listeners, so the emitter gets no late callback; the
            // animation itself is not cancelled.
            emitter.setDisposable(object : MainThreadDisposable() {
                override fun onDispose() {
                    animSet.removeAllListeners()
                }
            })

            // Single.create runs this block once per subscription, so every subscriber gets its
            // own new AnimatorSet.
            if (!animSet.isRunning) animSet.start()
        }

    /**
     * Mirror of the scale-down: starts at outerCircleRadius around the given centre and grows to
     * 640dp. outAlpha is animated from 255 to 255, so opacity stays constant while the radius
     * changes.
     */
    private fun createCircleOverlayScaleUpAnimation(duration: Long, centerX: Float, centerY: Float)
        = Single.create<Boolean> { emitter ->
            binding.circleOverlay.apply {
                visible()
                clearOverlayCircleXferMode()
                outAlpha = 255
                radius = outerCircleRadius
                this.centerX = centerX
                this.centerY = centerY
                invalidate()
            }

            val animSet = AnimatorSet()
            animSet.play(ObjectAnimator
                .ofFloat(binding.circleOverlay, "radius", 640f.dp2px(context))
                .setDuration(duration)
                .apply {
                    addUpdateListener { binding.circleOverlay.invalidate() }
                })

            animSet.play(
                ObjectAnimator.ofInt(binding.circleOverlay, "outAlpha", 255).setDuration(duration))

            animSet.addListener(object : BaseAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    emitter.onSuccess(true)
                }

                override fun onAnimationCancel(animation: Animator) {
                    emitter.onSuccess(false)
                }
            })

            emitter.setDisposable(object : MainThreadDisposable() {
                override fun onDispose() {
                    animSet.removeAllListeners()
                }
            })

            if (!animSet.isRunning) animSet.start()
        }


    /**
     * Hides both this view and the overlay; enterAnimation schedules it 400ms after it finishes.
     */
    private fun reset() {
        gone()
        binding.circleOverlay.gone()
    }


    /**
     * Chainable setter that stores the flag and returns this view.
     */
    fun drivingMode(drivingMode: Boolean): MainToDictationTransitionView {
        this.drivingMode = drivingMode
        return this
    }

    fun enterAnimation(centerCirclePos: Pair<Int, Int>,
                       outerCircle: View,
                       appBarLayout: View,
                       tabView: View,
                       btnDriving: View,
                       musicPlayer: View,
                       viewPager: View) : Completable {

        // Must be visible before the overlay animations start, or nothing drawn by this view would
        // show.
        visible()

        centerCirclePos.also {
            posX = it.first.toFloat()
            posY = it.second.toFloat()
        }

        // Outer circle scales up over 200ms while the overlay grows over 450ms and fades over
        // 400ms. The outer circle and pager fade out, tab and driving button slide down, and the
        // app bar slides up.
        val inAnim        = Transitions.createScaleUpAnimation(outerCircle, ratioOfRadiusToInnerCircle, 200)
        val outAnimScale  = createCircleOverlayScaleUpAnimation(450, posX, posY)
        val outAnimAlpha  = Transitions.createFadeAnimation(binding.circleOverlay, 1f, 0f, 400).mapLastSingle(true)
        val centerHideAnim= Transitions.createFadeAnimation(outerCircle, 1f, 0f, 400).mapLastSingle(true)
        val hideViewPagerAnim = Transitions.createFadeAnimation(viewPager, 1f, 0f, 400).mapLastSingle(true)
        val tabOutAnim    = Transitions.createSlideDownAnimation(tabView, 200)
        val buttonOutAnim = Transitions.createSlideDownAnimation(btnDriving, 200)
        val appBarOutAnim = Transitions.createSlideUpAnimation(appBarLayout, 200)
        // A hidden music player is left alone; Single.just(true) keeps the combined argument list
        // the same length.
        val musicOutAnim = if (musicPlayer.isVisible()) Transitions.createSlideDownAnimation(musicPlayer, 200)
            else Single.just(true)

        // The 400ms postDelayed reset is scheduled on dispose as well as on completion, so the
        // overlay stays on screen briefly either way.
        return justZipCompletable(inAnim, outAnimScale, outAnimAlpha, centerHideAnim, hideViewPagerAnim, tabOutAnim, buttonOutAnim, appBarOutAnim, musicOutAnim)
                .doOnSubscribe { isAnimating = true }
                .doFinally {
                    isAnimating = false
                    postDelayed({ reset() }, 400)
                }
    }

    fun exitAnimation(appBarLayout: View,
                      tabView: View,
                      outerCircle: View,
                      btnDriving: View,
                      musicPlayer: View,
                      viewPager: View) : Completable{

        // Runs before the early return, so this view is made visible even when nothing animates.
        visible()

        // Views are already in their resting state, nothing to animate
        if (appBarLayout.alpha == 1f && tabView.alpha == 1f && btnDriving.alpha == 1f &&
            outerCircle.scaleX == 1f && outerCircle.scaleY == 1f) return Completable.complete()

        // Both coordinates must be nonzero. For posX=0 and posY=300, this and the fade below
        // become Single.just(true), so the overlay is not animated.
        val outAnimScale  = if (posX != 0f && posY != 0f) createCircleOverlayScaleDownAnimation(400)
            else Single.just(true)

        val outAnimAlpha = if (posX != 0f && posY != 0f)
            Transitions.createFadeAnimation(binding.circleOverlay, 1f, 0f, 400).mapLastSingle(true)
            else Single.just(true)

        // Returns the outer circle to scale 1 and fades it and the pager back in over 200ms, while
        // the bars and buttons slide back.
        val inAnim        = Transitions.createScaleUpAnimation(outerCircle, 1f, 250)
        val centerShowAnim= Transitions.createFadeAnimation(outerCircle, 0f, 1f, 200).mapLastSingle(true)
        val showViewPagerAnim = Transitions.createFadeAnimation(viewPager, 0f, 1f, 200).mapLastSingle(true)
        val appBarInAnim  = Transitions.createSlideReturnAnimation(appBarLayout, 200)
        val tabInAnim     = Transitions.createSlideReturnAnimation(tabView, 200)
        val buttonInAnim  = Transitions.createSlideReturnAnimation(btnDriving, 200)
        val musicInAnim = if (musicPlayer.isVisible()) Transitions.createSlideReturnAnimation(musicPlayer, 200)
            else Single.just(true)


        // Unlike enterAnimation, this neither sets isAnimating nor schedules reset(), so the
        // overlay's visibility is left as the animations end it.
        return justZipCompletable(
            outAnimScale, outAnimAlpha,
            inAnim, centerShowAnim, showViewPagerAnim,
            appBarInAnim, tabInAnim, buttonInAnim, musicInAnim
        )
    }
}
