/*
 * Shows a popup below an anchor view. After the popup's content has been laid out, it pads the
 * content's right side and slides a tail view under the anchor's centre. The layout listener is
 * registered before the platform call, so the adjustment runs on the first layout pass that gives
 * a nonzero size.
 */
package com.kakao.i.connect.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.dp

class PopupBubble(context: Context) : PopupWindow(context) {

    internal fun globalVisibleRect(view: View): Rect = Rect().apply { view.getGlobalVisibleRect(this) }

    internal fun windowVisibleDisplayFrame(view: View): Rect = Rect().apply { view.getWindowVisibleDisplayFrame(this) }

    internal fun xOnScreen(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[0]
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        contentView.let {
            it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Screen positions only make sense after a real layout. The listener waits for
                    // a nonzero size, then removes itself so it runs once.
                    if (it.measuredWidth > 0 && it.measuredHeight > 0) {
                        it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (anchor != null && anchor.visibility == View.VISIBLE) {
                            val rightOffset = windowVisibleDisplayFrame(anchor).right - globalVisibleRect(anchor).right
                            contentView.setPadding(0, 0, rightOffset, 0)
                            // This is the anchor's centre relative to the content's left edge. An
                            // anchor at x 300 that is 40 px wide, with content at x 100, gives
                            // 220.
                            val arrowPoint = xOnScreen(anchor) - xOnScreen(it) + anchor.width / 2
                            it.findViewById<View>(R.id.tail_view)?.apply {
                                translationX = arrowPoint.toFloat() - (width * 2)
                            }
                        }
                    }
                }
            })
        }
        super.showAsDropDown(anchor, 0, dp(-10), gravity)
    }

}
