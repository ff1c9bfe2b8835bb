/*
 * Makes one scroll decision for the song title once the view has been laid out with a nonzero
 * width and height. Zero-size layouts leave the listener registered. After that it removes itself,
 * then starts or pauses the title scroll.
 */
package com.kakao.i.connect.main.player

import android.view.View
import android.view.ViewTreeObserver

class AfterMeasuredListener(
    private val view: View,
    private val activity: MediaPlayerActivity,
    private val prevSongTitle: CharSequence?,
    private val title: CharSequence?
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            if (activity.binding.tvSongTitle.needScroll()) {
                // Scrolling starts only when the new title differs from the one shown before, so
                // setting the same title again does not call startScroll.
                if (prevSongTitle != title) {
                    activity.binding.tvSongTitle.startScroll()
                }
            } else {
                activity.binding.tvSongTitle.pauseScroll()
            }
        }
    }
}
