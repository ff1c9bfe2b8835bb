/*
 * Plays a transition from the main views into a fake voice-agent layout, and later brings the main
 * views back. enterAnimation shows this view and, on subscription, reveals the fake agent with its
 * main content transparent. Together they scale and fade the fake voice circle from the given
 * center, fade in the fake content, run the base pre-enter animation, and slide the music player
 * away when it is visible. isAnimating covers subscription to termination, and reset() is posted
 * 400 ms after. exitAnimation hides this view and restores alpha, scale and vertical offsets.
 */
package com.kakao.i.connect.view.transition

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.kakao.i.connect.R
import com.kakao.i.extension.gone
import com.kakao.i.extension.isVisible
import com.kakao.i.extension.visible
import kotlin.Pair
import io.reactivex.Completable
import io.reactivex.Single

class MainToVoiceAgentTransitionView : BaseVoiceAgentTransitionView {

    var isAnimating = false
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle)

    /**
     * True when any given view still has a vertical offset, e.g. a tab view left at translationY
     * 160 after enterAnimation.
     */
    private fun shouldBeReturned(views: Array<View>): Boolean {
        return views.any { it.translationY != 0F }
    }

    fun enterAnimation(
        centerCirclePos: Pair<Int, Int>,
        outerCircle: View,
        appBarLayout: View,
        tabView: View,
        btnDriving: View,
        musicPlayer: View
    ): Completable {
        visible()

        // Holds half the dimension value, so subtracting it from the center gives the circle's
        // top-left offset. For example, a 60 px dimension and a center of (540, 1600) give 510 and
        // 1570.
        val fakeCircleDiameter = context.resources.getDimensionPixelSize(R.dimen.voice_agent_fake_circle_diameter).div(2)

        val fakeCircleScaleTransitionX = centerCirclePos.first.toFloat().minus(fakeCircleDiameter)
        val fakeCircleScaleTransitionY = centerCirclePos.second.toFloat().minus(fakeCircleDiameter)

        // The fake circle is scaled up to 10 over 450 ms, using the offsets computed above.
        val fakeCircleAnimation = Transitions.createScaleUpAnimation(
            binding.fakeVoiceCircle,
            10F,
            450L,
            fakeCircleScaleTransitionX,
            fakeCircleScaleTransitionY
        )
        val fakeCircleAlphaAnimation =
            Transitions.createFadeAnimation(binding.fakeVoiceCircle, 0F, 1F, 450L)
                .mapLastSingle(true)
        val fakeVoiceAgentMainViewAlphaAnimation =
            Transitions.createFadeAnimation(
                binding.fakeVoiceAgent.mainContent,
                0F,
                1F,
                450L
            )
                .mapLastSingle(true)

        val musicAnimation = if (musicPlayer.isVisible()) {
            val movingDistance = musicPlayer.height.toFloat()

            justZipSingle(
                Transitions.createSlideDownAnimation(musicPlayer, 200L),
                Transitions.createSlideYAnimation(tabView, 200L, movingDistance),
                Transitions.createSlideYAnimation(btnDriving, 200L, movingDistance)
            )
        } else Single.just(true)

        // The fake outer circle is scaled to ratioOfRadiusToInnerCircle and shown only after the
        // pre-enter Single succeeds, never when it fails.
        val preEnterAnimation = createPreEnterAnimation(outerCircle, appBarLayout, tabView, btnDriving)
            .doOnSuccess {
                binding.fakeOuterCircle.apply {
                    scaleX = ratioOfRadiusToInnerCircle
                    scaleY = ratioOfRadiusToInnerCircle
                }
                binding.fakeOuterCircle.visible()

            }

        return justZipCompletable(
            preEnterAnimation,
            fakeCircleAnimation,
            fakeCircleAlphaAnimation,
            musicAnimation,
            fakeVoiceAgentMainViewAlphaAnimation
        )
            // on subscribe
            .doOnSubscribe {
                isAnimating = true
                binding.fakeVoiceAgent.root.visible()
                // Reset to 0 on every subscription, so the main-content fade always starts fully
                // transparent.
                binding.fakeVoiceAgent.mainContent.alpha = 0F
                binding.fakeVoiceAgent.clFakeViews.visible()
                // Set on each subscription, before any of the combined animations emits.
                ringView.state = 3
            }
            // finally
            .doFinally {
                isAnimating = false
                // Runs on completion, error or disposal; reset() follows 400 ms later.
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
        gone()

        // The same early exit as the translate view. Views left with a vertical offset while all
        // alphas and scales are 1 are not slid back.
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
        // Unlike enterAnimation, the return slides are chosen by translationY, not by the music
        // player's visibility. Views left offset are therefore returned even if the music player
        // has since been hidden, and all three then slide back over 350 ms each.
        val views = arrayOf(musicPlayer, tabView, btnDriving)
        val musicAnimation = if (shouldBeReturned(views)) {
            val singles = views.map {
                Transitions.createSlideReturnAnimation(it, 350L)
            }
            justZipSingle(*singles.toTypedArray())
        } else Single.just(true)

        return justZipCompletable(
            appBarLayoutAnimation,
            tabViewAnimation,
            btnDrivingAnimation,
            outerCircleAnimation,
            musicAnimation
        )
    }
}
