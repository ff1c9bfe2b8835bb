/*
 * Wraps view animations as Rx sources that start when subscribed. The `Single<Boolean>` builders
 * (slide, scale-up) succeed with true on a normal end and false on cancel. The `Observable`
 * builders (fade, background color) emit each frame's value and then complete. On disposal, each
 * source detaches its listeners through `MainThreadDisposable`, which runs `onDispose` on the main
 * thread; only the color animation also cancels its animator.
 */
package com.kakao.i.connect.view.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import io.reactivex.android.MainThreadDisposable
import com.kakao.i.extension.visible
import io.reactivex.Observable
import io.reactivex.Single

object Transitions {

    fun createSlideUpAnimation(view: View, duration: Long): Single<Boolean> {
        // Moves the view's bottom edge up to its parent's top: for top 100 and height 200,
        // translationY becomes -300, so the bottom lands at 0.
        return createSlideYAnimation(view, duration, -(view.top + view.height).toFloat())
    }

    fun createSlideReturnAnimation(view: View, duration: Long): Single<Boolean> {
        return createSlideYAnimation(view, duration, 0f)
    }

    fun createSlideDownAnimation(view: View, duration: Long): Single<Boolean> {
        // Without a ViewGroup parent, or with a parent not yet laid out (height 0), the view is
        // only shifted down by its own height.
        val parentHeight = (view.parent as? ViewGroup)?.height ?: 0
        return createSlideYAnimation(
            view,
            duration,
            (view.height + if (parentHeight > 0) parentHeight - view.bottom else 0).toFloat()
        )
    }

    fun createSlideYAnimation(layout: View, duration: Long, translationY: Float): Single<Boolean> {
        return Single.create { emitter ->
            layout.animate().cancel()
            layout.animate()
                .translationY(translationY)
                .setDuration(duration)
                .setListener(object : BaseAnimatorListener() {
                    override fun onAnimationCancel(animation: Animator) {
                        emitter.onSuccess(false)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        emitter.onSuccess(true)
                    }
                })
                .start()
            emitter.setDisposable(object : MainThreadDisposable() {
                override fun onDispose() {
                    // Clearing the listener stops emissions to a disposed subscriber, but the
                    // translation continues.
                    layout.animate().setListener(null)
                }
            })
        }
    }

    fun createFadeAnimation(view: View, from: Float, to: Float, duration: Long): Observable<Float> {
        return Observable.create { emitter ->
            view.alpha = from
            val animator = ObjectAnimator
                .ofFloat(view, "alpha", to)
                .setDuration(duration)
                .apply {
                    addUpdateListener {
                        emitter.onNext(it.animatedValue as Float)
                    }
                }
            animator.addListener(object : BaseAnimatorListener() {
                // This also runs after a cancel, so the Observable completes normally either way
                // and never errors.
                override fun onAnimationEnd(animation: Animator) {
                    emitter.onComplete()
                }
            })
            emitter.setDisposable(object : MainThreadDisposable() {
                override fun onDispose() {
                    animator.removeAllListeners()
                }
            })
            if (!animator.isRunning) {
                animator.start()
            }
        }
    }

    fun createBackgroundColorAnimation(
        layout: View,
        duration: Long,
        @ColorRes fromColor: Int,
        @ColorRes toColor: Int
    ): Observable<Int> {
        return Observable.create { emitter ->
            val from = ContextCompat.getColor(layout.context, fromColor)
            val to = ContextCompat.getColor(layout.context, toColor)
            // `ArgbEvaluator` interpolates each colour channel between the two resolved colour
            // ints.
            val animator = ValueAnimator.ofObject(ArgbEvaluator(), from, to)
            animator.duration = duration
            animator.addUpdateListener {
                val newColor = it.animatedValue as Int
                layout.setBackgroundColor(newColor)
                emitter.onNext(newColor)
                // No end listener is set, so completion depends on a frame landing exactly on the
                // target colour; if `from` equals `to`, the first frame completes the stream.
                if (newColor == to) {
                    emitter.onComplete()
                }
            }
            emitter.setDisposable(object : MainThreadDisposable() {
                override fun onDispose() {
                    animator.removeAllUpdateListeners()
                    // Unlike the other builders, disposal here also cancels the animator, so the
                    // background stops changing.
                    animator.cancel()
                }
            })
            animator.start()
        }
    }

    fun createScaleUpAnimation(
        view: View,
        scale: Float,
        duration: Long,
        posX: Float? = null,
        posY: Float? = null
    ): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            val animator = AnimatorSet()
            // Two separate `play` calls start the scaleX and scaleY animators at the same time,
            // each ending at `scale`.
            animator.play(ObjectAnimator.ofFloat(view, "scaleX", scale).setDuration(duration))
            animator.play(ObjectAnimator.ofFloat(view, "scaleY", scale).setDuration(duration))
            animator.addListener(object : BaseAnimatorListener() {
                override fun onAnimationCancel(animation: Animator) {
                    emitter.onSuccess(false)
                }

                override fun onAnimationEnd(animation: Animator) {
                    emitter.onSuccess(true)
                }
            })
            emitter.setDisposable(object : MainThreadDisposable() {
                override fun onDispose() {
                    animator.removeAllListeners()
                }
            })
            if (!animator.isRunning) {
                animator.start()
            }
        }.doOnSubscribe {
            view.visible()
            view.alpha = 1f
            posX?.let { view.translationX = it }
            posY?.let { view.translationY = it }
        }
    }

}
