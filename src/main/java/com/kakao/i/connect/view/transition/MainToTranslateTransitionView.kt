/*
 * Plays a circle-overlay reveal from a given center over the main views, and later brings those
 * views back to full alpha and scale. enterAnimation makes this view visible. It then joins the
 * base class's pre-enter animation, the overlay growth and an optional music-player slide into one
 * Completable. isAnimating is true from subscription until termination, and reset() hides
 * everything 400 ms after the end. exitAnimation hides this view at once and restores the
 * passed-in main views only when one of them is still faded or scaled.
 */
package com.kakao.i.connect.view.transition

import io.reactivex.android.MainThreadDisposable
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ViewMainToTranslateTransitionBinding
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.extension.gone
import com.kakao.i.extension.isVisible
import com.kakao.i.extension.visible
import kotlin.Pair
import io.reactivex.Completable
import io.reactivex.Single

class MainToTranslateTransitionView : BaseAgentTransitionView<ViewMainToTranslateTransitionBinding> {

    /**
     * Read inside the overlay Single's body, which runs at subscription, so drivingMode(...) must
     * be called before subscribing to affect the overlay color.
     */
    private var drivingMode = false
    /**
     * Only enterAnimation's subscribe and finally hooks change it; exitAnimation never sets it.
     */
    var isAnimating = false
        private set

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun inflateBinding(inflater: LayoutInflater): ViewMainToTranslateTransitionBinding {
        return ViewMainToTranslateTransitionBinding.inflate(inflater, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (isInEditMode) {
        }
    }

    /**
     * Restores the hidden starting state: this view, the overlay and the fake outer circle are
     * gone, and the fake circle's scale is back to 1, so a later run starts unscaled.
     */
    fun reset() {
        gone()
        binding.circleOverlay.gone()
        binding.fakeOuterCircle.gone()
        binding.fakeOuterCircle.scaleX = 1F
        binding.fakeOuterCircle.scaleY = 1F
    }

    /**
     * Returns this so the flag can be chained straight into the animation call, e.g.
     * view.drivingMode(true).enterAnimation(...).
     */
    fun drivingMode(drivingMode: Boolean): MainToTranslateTransitionView {
        this.drivingMode = drivingMode
        return this
    }

    fun enterAnimation(
        centerCirclePos: Pair<Int, Int>,
        outerCircle: View,
        appBarLayout: View,
        tabView: View,
        btnDriving: View,
        musicPlayer: View
    ): Completable {
        // Runs at call time, while the overlay animation starts only when the returned Completable
        // is subscribed.
        visible()

        val circleAnimation = createCircleOverlayScaleUpAnimation(
            450L,
            centerCirclePos.first.toFloat(),
            centerCirclePos.second.toFloat()
        )

        // When the music player is shown, its height becomes the slide distance for the tab view
        // and driving button. For example, a 160 px player moves both by 160 px over 200 ms.
        // Otherwise an already-succeeded Single keeps the combined call the same shape.
        val musicAnimation = if (musicPlayer.isVisible()) {
            val movingDistance = musicPlayer.height.toFloat()

            justZipSingle(
                Transitions.createSlideDownAnimation(musicPlayer, 200L),
                Transitions.createSlideYAnimation(tabView, 200L, movingDistance),
                Transitions.createSlideYAnimation(btnDriving, 200L, movingDistance)
            )
        } else Single.just(true)

        return justZipCompletable(
            createPreEnterAnimation(outerCircle, appBarLayout, tabView, btnDriving),
            circleAnimation,
            musicAnimation
        )
            // on subscribe
            .doOnSubscribe {
                isAnimating = true
            }
            // finally
            .doFinally {
                // Runs on completion, error or disposal alike. The reset is posted 400 ms later,
                // so the expanded overlay stays drawn that long before everything is hidden.
                isAnimating = false
                postDelayed({ reset() }, 400)
            }
    }

    fun exitAnimation(
        appBarLayout: View,
        tabView: View,
        outerCircle: View,
        btnDriving: View,
        musicPlayer: View
    ): Completable {
        // This view is hidden immediately, whether or not any restore animation follows.
        gone()

        // If every checked view is already at alpha 1 and the outer circle is at scale 1, nothing
        // is restored and an already-completed Completable is returned. For example, an
        // appBarLayout alpha of 0.4 makes the full restore run. The music player's position is not
        // part of this check.
        if (
            appBarLayout.alpha == 1F &&
            tabView.alpha == 1F &&
            btnDriving.alpha == 1F &&
            outerCircle.scaleX == 1F &&
            outerCircle.scaleY == 1F
        ) return Completable.complete()

        val appBarLayoutAnimation = Transitions.createFadeAnimation(appBarLayout, 0F, 1F, 400L).mapLastSingle(true)
        val tabViewAnimation = Transitions.createFadeAnimation(tabView, 0F, 1F, 400L).mapLastSingle(true)
        val btnDrivingAnimation = Transitions.createFadeAnimation(btnDriving, 0F, 1F, 400L).mapLastSingle(true)
        val outerCircleAnimation = Transitions.createScaleUpAnimation(outerCircle, 1F, 400L)
        // Return slides of 350 ms each are built only if the music player is visible at the time
        // of this call.
        val musicAnimation = if (musicPlayer.isVisible()) {
            justZipSingle(
                Transitions.createSlideReturnAnimation(musicPlayer, 350L),
                Transitions.createSlideReturnAnimation(tabView, 350L),
                Transitions.createSlideReturnAnimation(btnDriving, 350L)
            )
        } else Single.just(true)

        return justZipCompletable(
            appBarLayoutAnimation,
            tabViewAnimation,
            btnDrivingAnimation,
            outerCircleAnimation,
            musicAnimation
        )
    }

    /**
     * The body runs on subscription. It shows the overlay, sets its outer alpha to 255 and centers
     * it at (centerX, centerY) with outerCircleRadius as the starting radius. It then animates the
     * radius to 640 dp, scaled to pixels for this context, over the given duration.
     */
    private fun createCircleOverlayScaleUpAnimation(
        duration: Long,
        centerX: Float,
        centerY: Float
    ): Single<Boolean> {
        return Single.create<Boolean> {
            binding.circleOverlay.visible()
            if (drivingMode) {
                binding.circleOverlay.overlayOutRectColor = (ContextCompat.getColor(context, R.color.dark_background))
            }
            binding.circleOverlay.outAlpha = 255
            binding.circleOverlay.radius = outerCircleRadius
            binding.circleOverlay.centerX = centerX
            binding.circleOverlay.centerY = centerY

            binding.circleOverlay.invalidate()

            val scaleAnimSet = AnimatorSet()
            val scaleUpAnimation = ObjectAnimator.ofFloat(
                binding.circleOverlay, "radius", 640f.dp2px(context)
            ).setDuration(duration).apply {
                // Each frame invalidates the overlay so the updated radius property is redrawn.
                addUpdateListener {
                    binding.circleOverlay.invalidate()
                }
            }
            val alphaAnimation = ObjectAnimator.ofInt(binding.circleOverlay, "outAlpha", 255).setDuration(duration)
            scaleAnimSet.play(scaleUpAnimation)
            scaleAnimSet.play(alphaAnimation)
            // Emits true on a normal end and false on cancel. Android calls onAnimationEnd after
            // onAnimationCancel, and the emitter ignores the second onSuccess, so a cancelled run
            // stays false.
            scaleAnimSet.addListener(object : BaseAnimatorListener() {
                override fun onAnimationCancel(animation: Animator) {
                    it.onSuccess(false)
                }

                override fun onAnimationEnd(animation: Animator) {
                    it.onSuccess(true)
                }
            })
            // Disposing only detaches the listeners so no result is emitted; the animator set
            // itself is not cancelled here.
            it.setDisposable(object : MainThreadDisposable() {
                override fun onDispose() {
                    scaleAnimSet.removeAllListeners()
                }
            })
            if (!scaleAnimSet.isRunning) {
                scaleAnimSet.start()
            }
        }

    }
}
