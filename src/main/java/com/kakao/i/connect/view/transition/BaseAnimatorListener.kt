/*
 * Each listener callback does nothing, so a subclass can override only the callbacks it needs.
 */
package com.kakao.i.connect.view.transition

import android.animation.Animator

open class BaseAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
