/*
 * Plays a transition from the main screen into a music agent screen and back again. enterAnimation
 * makes this view visible and runs, combined by justZipCompletable, a pre-enter step, a circle
 * overlay whose radius grows from a given center, a fade-in of a fake music agent, and a
 * slide-down of the music player when it is showing. exitAnimation hides this view and returns the
 * main screen's views to full alpha, scale and position. onFinishInflate must have run before the
 * fake agent fade-in, since it assigns ringView.
 */
package com.kakao.i.connect.view.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.extension.gone
import com.kakao.i.extension.isVisible
import com.kakao.i.extension.visible
import com.kakao.i.sdk.agent.ui.ringview.RingView

import io.reactivex.android.MainThreadDisposable
import io.reactivex.Completable
import io.reactivex.Single

class MainToMusicAgentTransitionView : BaseMusicTransitionView {

    /**
     * Set true when the enter Completable is subscribed and false in doFinally, so it holds true
     * only while that animation is subscribed.
     */
    var isAnimating = false
        private set

    private lateinit var ringView: RingView

    /**
     * When true, the circle overlay paints its outer area with the dark_background color instead
     * of its default.
     */
    private var drivingMode = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Returns this so calls can chain, for example drivingMode(true).enterAnimation(...).
     */
    fun drivingMode(drivingMode: Boolean): MainToMusicAgentTransitionView {
        this.drivingMode = drivingMode
        return this
    }

    fun enterAnimation(
        centerCirclePos: Pair<Int/*x*/, Int/*y*/>,
        outerCircle: View,
        appBarLayout: View,
        tabView: View,
        btnDriving: View,
        musicPlayer: View
    ): Completable {
        visible()

        val outerCircleScaleUpAnimation = createCircleOverlayScaleUpAnimation(
            450,
            centerCirclePos.first.toFloat(),
            centerCirclePos.second.toFloat()
        )

        val fakeMusicAgentFadeInAnimation = createFakeMusicAgentFadeInAnimation(550)

        val slideDownAnimation = if (musicPlayer.isVisible()) {
            // The tab view and driving button slide down by the player's own height, so a 120 px
            // tall player moves both of them 120 px along with it.
            val translationY = musicPlayer.height.toFloat()
            justZipSingle(
                Transitions.createSlideDownAnimation(musicPlayer, 200),
                Transitions.createSlideYAnimation(tabView, 200, translationY),
                Transitions.createSlideYAnimation(btnDriving, 200, translationY)
            )
        } else {
            // A ready true value keeps the same number of sources in the zip when there is no
            // player to slide.
            Single.just(true)
        }

        return justZipCompletable(
            createPreEnterAnimation(outerCircle, appBarLayout, tabView, btnDriving),
            outerCircleScaleUpAnimation,
            fakeMusicAgentFadeInAnimation,
            slideDownAnimation
        ).doOnSubscribe {
            isAnimating = true
        }.doFinally {
            isAnimating = false
            // doFinally runs on completion, error or disposal, so reset is always posted 400 ms
            // later, whichever way the animation ends.
            postDelayed({
                reset()
            }, 400)
        }
    }

    fun exitAnimation(
        appBarLayout: View,
        tabView: View,
        outerCircle: View,
        btnDriving: View,
        musicPlayer: View
    ): Completable {
        // This runs as soon as exitAnimation is called, before anyone subscribes to the returned
        // Completable.
        gone()
        // When all five values are already at rest, the exit completes at once with no animation;
        // the music player's position is not part of this check.
        return if (
            appBarLayout.alpha == 1F &&
            tabView.alpha == 1F &&
            btnDriving.alpha == 1F &&
            outerCircle.scaleX == 1F &&
            outerCircle.scaleY == 1F
        ) {
            Completable.complete()
        } else {
            justZipCompletable(
                Transitions.createFadeAnimation(appBarLayout, 0F, 1F, 400)
                    .mapLastSingle(true),
                Transitions.createFadeAnimation(tabView, 0F, 1F, 400)
                    .mapLastSingle(true),
                Transitions.createFadeAnimation(btnDriving, 0F, 1F, 400)
                    .mapLastSingle(true),
                Transitions.createScaleUpAnimation(outerCircle, 1F, 400),
                if (musicPlayer.isVisible()) {
                    justZipSingle(
                        Transitions.createSlideReturnAnimation(musicPlayer, 350),
                        Transitions.createSlideReturnAnimation(tabView, 350),
                        Transitions.createSlideReturnAnimation(btnDriving, 350)
                    )
                } else {
                    Single.just(true)
                }
            )
        }
    }

    private fun createCircleOverlayScaleUpAnimation(
        duration: Long,
        centerX: Float,
        centerY: Float
    ): Single<Boolean> {
        return with(binding) {
            // Before the animation starts, the overlay is shown with full outer alpha, a radius of
            // outerCircleRadius and the given center, so growth begins from the outer circle's
            // size.
            Single.create<Boolean> { emitter ->
                circleOverlay.visible()

                if (drivingMode) {
                    circleOverlay.overlayOutRectColor = (
                        ContextCompat.getColor(context, R.color.dark_background)
                    )
                }
                circleOverlay.outAlpha = 255
                circleOverlay.radius = outerCircleRadius
                circleOverlay.centerX = centerX
                circleOverlay.centerY = centerY
                circleOverlay.invalidate()
                val animationSet = AnimatorSet()
                // The radius grows from outerCircleRadius to 640 dp; invalidating on each update
                // frame redraws the overlay at every new radius.
                animationSet.play(
                    ObjectAnimator.ofFloat(circleOverlay, "radius", 640f.dp2px(context))
                        .setDuration(duration)
                        .apply {
                            addUpdateListener {
                                circleOverlay.invalidate()
                            }
                        }
                )
                animationSet.play(
                    ObjectAnimator.ofInt(circleOverlay, "outAlpha", 255)
                        .setDuration(duration)
                )
                // A cancelled AnimatorSet reports cancel before end, so the Single emits false;
                // the later true is ignored because a Single takes only its first success.
                animationSet.addListener(object : BaseAnimatorListener() {
                    override fun onAnimationCancel(animation: Animator) {
                        emitter.onSuccess(false)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        emitter.onSuccess(true)
                    }
                })
                // On disposal only the listeners are removed, so the emitter gets no calls
                // afterwards; the animation itself keeps running.
                emitter.setDisposable(object : MainThreadDisposable() {
                    override fun onDispose() {
                        animationSet.removeAllListeners()
                    }
                })
                if (!animationSet.isRunning) {
                    animationSet.start()
                }
            }
        }
    }

    private fun createFakeMusicAgentFadeInAnimation(duration: Long): Single<Boolean> {
        return with(binding) {
            Transitions
                .createFadeAnimation(fakeMusicAgent.root, 0F, 1F, duration)
                .doOnSubscribe {
                    fakeMusicAgent.root.visible()
                    fakeMusicAgent.root.alpha = 0F
                    ringView.state = 3
                }
                .mapLastSingle(true)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // In the layout editor, setup is skipped and ringView stays unassigned.
        if (isInEditMode) return
        with(binding) {
            ringView = fakeMusicAgent.ring
            ringView.musicAgentMode = true
            // Turning off the ring's own animation keeps it still while the fake agent fades in.
            ringView.animationEnabled = false
        }
    }
}
