/*
 * Scales its image to cover the view while keeping the aspect ratio. Wide images are cropped from
 * the left so their right edge stays visible, and tall images are centered vertically. The matrix
 * is rebuilt each time the frame is set.
 */
package com.kakao.i.connect.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class CropToRightImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    init {
        // MATRIX makes the view draw with imageMatrix, which setFrame builds.
        scaleType = ScaleType.MATRIX
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val drawable = drawable
        if (drawable != null) {
            // Uses the measured size because the new frame is applied only by super.setFrame
            // below.
            val viewWidth = measuredWidth - paddingLeft - paddingRight
            val viewHeight = measuredHeight - paddingTop - paddingBottom

            val drawableWidth = drawable.intrinsicWidth
            val drawableHeight = drawable.intrinsicHeight

            val scaleX: Float
            val scaleY: Float
            val dx: Float
            val dy: Float

            // Compares aspect ratios without dividing; this is true when the image is relatively
            // wider than the view.
            if (drawableWidth * viewHeight > viewWidth * drawableHeight) {
                scaleX = viewHeight.toFloat() / drawableHeight
                scaleY = scaleX
                // The negative shift aligns the right edges: a 200x100 image in a 100x100 view
                // gives scale 1 and dx -100, showing the right half.
                dx = viewWidth - drawableWidth * scaleX
                dy = 0f
            } else {
                scaleX = viewWidth.toFloat() / drawableWidth
                scaleY = scaleX
                dx = 0f
                // A 100x200 image in a 100x100 view gives scale 1 and dy -50, cropping equally
                // from top and bottom.
                dy = (viewHeight - drawableHeight * scaleX) * 0.5f
            }

            val m = imageMatrix
            m.setScale(scaleX, scaleY)
            m.postTranslate(dx, dy)

            imageMatrix = m
        }

        return super.setFrame(l, t, r, b)
    }
}
