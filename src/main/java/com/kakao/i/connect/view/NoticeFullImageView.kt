/*
 * Sizes an ImageView so its width never exceeds 392 dp and its height never exceeds 1.2 times that
 * width. All of this happens in onMeasure, and ImageView still draws the image.
 */
package com.kakao.i.connect.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import kotlin.math.roundToInt

class NoticeFullImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ImageView(context, attrs, defStyle) {

    private fun Int.toPx(context: Context): Int = (context.resources.displayMetrics.density * this).roundToInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wMode = View.MeasureSpec.getMode(widthMeasureSpec)
        var wSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val hMode = View.MeasureSpec.getMode(heightMeasureSpec)
        var hSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // The dp cap is converted with the screen density and truncated. At density 2.0 it is 784
        // px, so a 1000 px width spec measures 784 px in any width mode.
        val maxImageWidth = (MAX_WIDTH * context.resources.displayMetrics.density).toInt()
        if (wSize > maxImageWidth) {
            wSize = maxImageWidth
        }
        // For example, a 784 px width gives a height bound of 940 px.
        val maxImageHeight = (wSize * 1.2).toInt()
        when (wMode) {
            View.MeasureSpec.AT_MOST -> {
                wSize = Math.min(wSize, wSize)
            }
        }
        // AT_MOST takes the smaller of the bound and the offered height, UNSPECIFIED takes the
        // bound, and EXACTLY keeps the parent's height.
        when (hMode) {
            View.MeasureSpec.AT_MOST -> {
                hSize = Math.min(maxImageHeight, hSize)
            }
            View.MeasureSpec.EXACTLY -> {
            }
            else -> {
                hSize = maxImageHeight
            }
        }
        setMeasuredDimension(wSize, hSize)
    }

    companion object {
        private const val MAX_WIDTH = 392
        private const val MAX_HEIGHT = 472
    }

}
