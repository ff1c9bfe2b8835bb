/*
 * Plays the exit animation from the music agent screen back to the main screen: it fades out
 * `mainContent`, shrinks `transitionCircle` and dims its outer area, fades `fakeOuterCircle` while
 * scaling it to 1, and fades `fakeMusicIcon`. The five animations run in parallel as Rx sources
 * and are zipped into one `Single<Boolean>`. That result is true only if every animation ended
 * without being cancelled. The view state is set in `doOnSubscribe`, which runs before the zipped
 * sources are subscribed, so each animator reads its start value from that state.
 */
package com.kakao.i.connect.view.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ViewMusicAgentToMainTransitionBinding
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.extension.visible
import io.reactivex.android.MainThreadDisposable
import io.reactivex.Single

class MusicAgentToMainTransitionView : BaseAgentTransitionView<ViewMusicAgentToMainTransitionBinding> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr)

    override fun inflateBinding(inflater: LayoutInflater) =
        ViewMusicAgentToMainTransitionBinding.inflate(inflater, this, true)

    fun exitTransition(
        centerX: Int,
        centerY: Int,
        mainContent: View,
        drivingMode: Boolean
    ): Single<Boolean> {
        // `run` makes the binding the receiver so its views can be named directly; because of
        // that, `this` inside means the binding, and the view itself needs
        // `this@MusicAgentToMainTransitionView`.
        return binding.run {
            // The fade Observable streams alpha values per frame; `mapLastSingle(true)` waits for
            // it to complete and turns it into true, so it can join the Boolean zip.
            val backgroundTransition = Transitions.createFadeAnimation(mainContent, 1f, 0f, 400L)
                .mapLastSingle(true)

            val transitionCircleScaleDown = createTransitionCircleScaleDownAnimation(400L)

            val innerCircleSplit = Transitions.createFadeAnimation(fakeOuterCircle, 1f, 0f, 400L)
                .mapLastSingle(true)

            val expandOuterCircle = Transitions.createScaleUpAnimation(fakeOuterCircle, 1f, 400L)

            val musicIcon = Transitions.createFadeAnimation(fakeMusicIcon, 1f, 0f, 500L).mapLastSingle(true)

            // `observeOn` moves only the delivered result to the main thread; the animators start
            // on whichever thread subscribes.
            justZipSingle(backgroundTransition, transitionCircleScaleDown, innerCircleSplit, expandOuterCircle, musicIcon)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    this@MusicAgentToMainTransitionView.visible()
                    fakeOuterCircle.visible()
                    // The scale-up animator has only an end value of 1f, so it takes its start
                    // value from the current scale; setting the ratio here makes the circle grow
                    // from that ratio to 1.
                    fakeOuterCircle.scaleX = ratioOfRadiusToInnerCircle
                    fakeOuterCircle.scaleY = ratioOfRadiusToInnerCircle
                    if (drivingMode) {
                        transitionCircle.overlayOutRectColor = (
                            ContextCompat.getColor(
                                context,
                                R.color.dark_background
                            )
                        )
                    }
                    transitionCircle.visible()
                    transitionCircle.centerX = centerX.toFloat()
                    transitionCircle.centerY = centerY.toFloat()
                    // The circle starts at a 360dp radius, and
                    // `createTransitionCircleScaleDownAnimation` shrinks it to half of the main
                    // outer circle diameter.
                    transitionCircle.radius = 360f.dp2px(context)
                }
        }
    }

    /**
     * Emits true when both transition-circle animators finish and false if the set is cancelled.
     */
    private fun createTransitionCircleScaleDownAnimation(duration: Long): Single<Boolean> {
        return Single.create { emitter ->
            // Half of the outer circle diameter, computed in whole pixels
            val radius = resources.getDimensionPixelSize(R.dimen.main_outer_circle_diameter) / 2
            val animator = AnimatorSet()
            // "radius" is animated through the view's setter by reflection; the custom view is
            // invalidated on every frame so it redraws at the new radius.
            animator.play(
                ObjectAnimator.ofFloat(binding.transitionCircle, "radius", radius.toFloat())
                    .setDuration(duration)
                    .apply {
                        addUpdateListener {
                            binding.transitionCircle.invalidate()
                        }
                    })
            // A second `play` call with no `with`/`after` link starts this int animator together
            // with the radius one, taking "outAlpha" to 64.
            animator.play(
                ObjectAnimator.ofInt(binding.transitionCircle, "outAlpha", 64)
                    .setDuration(duration)
            )
            animator.addListener(object : BaseAnimatorListener() {
                override fun onAnimationCancel(animation: Animator) {
                    // Android calls `onAnimationCancel` before `onAnimationEnd`, so a cancelled
                    // run emits false and the later true is ignored by the already finished
                    // Single.
                    emitter.onSuccess(false)
                }

                override fun onAnimationEnd(animation: Animator) {
                    emitter.onSuccess(true)
                }
            })
            emitter.setDisposable(object : MainThreadDisposable() {
                override fun onDispose() {
                    // Disposing only detaches the listeners; the animation itself keeps running to
                    // its end.
                    animator.removeAllListeners()
                }
            })
            if (!animator.isRunning) {
                animator.start()
            }
        }
    }

}
