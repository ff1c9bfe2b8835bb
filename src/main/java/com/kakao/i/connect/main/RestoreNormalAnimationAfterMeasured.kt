/*
 * A one-shot layout listener that waits for the view to be measured, restores the normal
 * animation, and then hides the driving-mode transition view.
 */
package com.kakao.i.connect.main

import android.view.View
import android.view.ViewTreeObserver

class RestoreNormalAnimationAfterMeasured(val view: View, val activity: MainActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Zero-width or zero-height passes are ignored, and the listener waits for the next pass.
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // DrivingModeGoneAction runs only when the returned stream completes, so the view is
            // hidden after the animation.
            activity.binding.drivingModeTransition.restoreNormalAnimation(
                    activity.binding.appbarLayout,
                    activity.binding.tab,
                    activity.binding.bottomContainer,
                    activity.binding.llDriving,
                    activity.windowInsetBottom)
                    .subscribe(DrivingModeGoneAction(activity))
        }
    }
}
