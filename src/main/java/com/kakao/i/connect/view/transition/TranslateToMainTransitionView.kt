/*
 * Plays a full-screen exit transition back to the main screen and reports how it ended as a
 * Single<Boolean>. On subscribe, exitTransition puts the child views in their start state. It then
 * runs five animations together: the main content fades, the fake ring fades and grows, the icon
 * fades, and the transition circle shrinks. While shown, the view consumes every touch.
 */
package com.kakao.i.connect.view.transition

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ViewTranslateToMainTransitionBinding
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.extension.visible

import io.reactivex.Single

import io.reactivex.android.MainThreadDisposable
import android.animation.Animator
import io.reactivex.android.schedulers.AndroidSchedulers

class TranslateToMainTransitionView : ConstraintLayout {

    /**
     * Each constructor inflates the layout attached to this view, so binding is set whichever
     * constructor the framework calls.
     */
    constructor(context: Context) : super(context) {
        binding = ViewTranslateToMainTransitionBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewTranslateToMainTransitionBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle,
    ) {
        binding = ViewTranslateToMainTransitionBinding.inflate(
            LayoutInflater.from(context),
            this,
            true,
        )
    }

    private val binding: ViewTranslateToMainTransitionBinding

    /**
     * Half the outer circle's diameter in pixels, kept as a float, so 121 px gives 60.5.
     */
    private val outerCircleRadius: Float by lazy {
        resources.getDimensionPixelSize(R.dimen.main_outer_circle_diameter) / 2f
    }

    /**
     * Scale at which the fake ring matches the ring view's inner circle: ring radius plus half its
     * stroke, divided by the outer radius. With radius 40, stroke 8 and outer diameter 120, this
     * is 44 / 60 ≈ 0.73.
     */
    private val ratioOfRadiusToInnerCircle: Float by lazy {
        val radius = resources.getDimensionPixelSize(R.dimen.kakaoi_sdk_agent_ring_view_radius)
        val strokeWidth =
            resources.getDimensionPixelSize(R.dimen.kakaoi_sdk_agent_ring_view_stroke_width)
        val innerCircleRadius = radius + strokeWidth / 2f
        innerCircleRadius / outerCircleRadius
    }

    // Consumes all touches while the transition view is shown.
    override fun onInterceptTouchEvent(ev: MotionEvent?) = true

    override fun onTouchEvent(event: MotionEvent?): Boolean = true

    // Shrinks the transition circle to the outer circle radius; emits false when cancelled.
    private fun createTransitionCircleScaleDownAnimation(duration: Long) =
        Single.create<Boolean> { emitter ->
            val dimen = (resources.getDimensionPixelSize(R.dimen.main_outer_circle_diameter) / 2).toFloat()
            // Integer division runs before the float conversion, so 121 px gives 60, not 60.5.
            // Both animators are added by separate play calls with no ordering, so they run
            // together from the circle's current radius and alpha.
            val animatorSet = AnimatorSet().apply {
                val expandAnimator =
                    ObjectAnimator.ofFloat(binding.transitionCircle, "radius", dimen)
                        .setDuration(duration)
                        .also {
                            // Redraws the circle on every frame so each new radius is shown.
                            it.addUpdateListener {
                                binding.transitionCircle.invalidate()
                            }
                        }
                play(expandAnimator)
                play(
                    ObjectAnimator.ofInt(binding.transitionCircle, "outAlpha", 64)
                        .setDuration(duration),
                )
                // A cancelled AnimatorSet also calls onAnimationEnd afterward, but the emitter
                // keeps only the first result, so a cancel yields false.
                addListener(object : BaseAnimatorListener() {
                    override fun onAnimationCancel(animation: Animator) {
                        emitter.onSuccess(false)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        emitter.onSuccess(true)
                    }
                })
            }
            // Disposing only detaches the listeners, so nothing is emitted once the subscriber is
            // gone.
            emitter.setDisposable(object : MainThreadDisposable() {
                override fun onDispose() {
                    animatorSet.removeAllListeners()
                }
            })
            if (!animatorSet.isRunning) animatorSet.start()
        }

    fun exitTransition(centerX: Int, centerY: Int, mainContent: View, drivingMode: Boolean): Single<Boolean> {

        // Each animation lasts 400 ms, except the 500 ms icon fade.
        val parentViewAnimation = justZipSingle(
            Transitions.createFadeAnimation(mainContent, 1f, 0f, 400).mapLastSingle(true),
            createTransitionCircleScaleDownAnimation(400),
            Transitions.createFadeAnimation(binding.fakeOuterCircle, 1f, 0f, 400)
                .mapLastSingle(true),
            Transitions.createScaleUpAnimation(binding.fakeOuterCircle, 1f, 400),
            Transitions.createFadeAnimation(binding.fakeTranslateIcon, 1f, 0f, 500)
                .mapLastSingle(true),
        ).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
            // Start state: the fake ring appears at inner-circle scale, and the transition circle
            // is centred on the given point at a 360 dp radius, shrinking from there.
            this@TranslateToMainTransitionView.visible()
            binding.fakeOuterCircle.visible()
            binding.fakeOuterCircle.scaleX = ratioOfRadiusToInnerCircle
            binding.fakeOuterCircle.scaleY = ratioOfRadiusToInnerCircle

            // The overlay colour changes only in driving mode; otherwise the circle keeps its
            // current colour.
            if (drivingMode) {
                binding.transitionCircle.overlayOutRectColor = (
                    ContextCompat.getColor(context, R.color.dark_background)
                )
            }
            binding.transitionCircle.visible()
            binding.transitionCircle.centerX = centerX.toFloat()
            binding.transitionCircle.centerY = centerY.toFloat()
            binding.transitionCircle.radius = 360f.dp2px(context)
        }

        return parentViewAnimation
    }
}
