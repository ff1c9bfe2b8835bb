/*
 * Sizes a notice container whose width is capped at a fixed dp limit and whose height is derived
 * from that width and the display height, unless the parent fixes the height exactly. The
 * superclass measures the children first, and then only this view's own size is replaced.
 */
package com.kakao.i.connect.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout

class NoticeFullImageLayout : ConstraintLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Returns the default display's height in pixels, or -1 when no WindowManager is available.
     */
    private fun getWindowHeight(): Int {
        return (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.let { wm ->
            Point().also { size ->
                wm.defaultDisplay.getSize(size)
            }.y
        } ?: -1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val windowSize = getWindowHeight()

        // MAX_WIDTH is in dp. At density 2.0 it becomes 784 px, so an offered width of 1080 px is
        // cut to 784.
        val maxWidth = (MAX_WIDTH * context.resources.displayMetrics.density).toInt()
        val finalWidthSize =
            if (widthSize > maxWidth) maxWidth else widthSize
        // Height is the content height (1.2 times the width) plus the top offset, which is half
        // the display height left over. For example, width 784 gives content 940, and a 1920 px
        // display gives top 490 and height 1430.
        val finalHeightSize = run {
            val contentHeight = (finalWidthSize * 1.2).toInt()
            val top = (windowSize - contentHeight) / 2
            contentHeight + top
        }
        // An EXACTLY height spec wins over the computed height; otherwise the computed value is
        // used even if it exceeds the spec's size.
        setMeasuredDimension(
            if (widthMode == MeasureSpec.AT_MOST) finalWidthSize.coerceAtMost(widthSize)
            else finalWidthSize,
            if (heightMode == MeasureSpec.EXACTLY) heightSize else finalHeightSize
        )
    }

    companion object {
        private const val MAX_WIDTH = 392
        private const val MAX_HEIGHT = 472
    }
}
