/*
 * A one-shot layout listener that waits until the view has a nonzero size and then restores the
 * driving-mode animation on the activity's bound views.
 */
package com.kakao.i.connect.main

import android.view.View
import android.view.ViewTreeObserver

class RestoreDrivingAnimationAfterMeasured(val view: View, val activity: MainActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Passes where either dimension is still zero are skipped, and the listener stays
        // attached.
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            // Removed first so that later layout passes cannot run the animation again.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            activity.binding.drivingModeTransition.restoreDrivingAnimation(
                    activity.binding.tab,
                    activity.binding.bottomContainer,
                    activity.binding.llDriving,
                    activity.latestPagerIndex,
                    activity.windowInsetBottom).subscribe()
        }
    }
}
