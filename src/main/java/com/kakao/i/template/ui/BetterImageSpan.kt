/*
 * Draws a drawable inline in text as a ReplacementSpan. getSize settles the drawable's bounds,
 * returns its width as the span's advance and widens the line's font metrics so the image fits.
 * draw then moves the canvas to the same offset above the baseline before painting. Both methods
 * go through offsetAboveBaseline, so the measured space and the drawn position agree for each
 * alignment.
 */
package com.kakao.i.template.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import androidx.annotation.Keep

/**
 * An image span that lines the drawable up with the text of its line: on the bottom, on the
 * baseline or centred on the text, and grows the line when the image is taller than the text.
 */
@Keep
class BetterImageSpan @JvmOverloads constructor(
    val drawable: Drawable,
    private val verticalAlignment: Int = ALIGN_BASELINE
) : ReplacementSpan() {

    /**
     * Reused across calls and filled by updateBounds with the size the drawable will be drawn at.
     */
    private val bounds = Rect()
    private val fontMetrics = Paint.FontMetricsInt()

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        updateBounds()
        if (fm == null) return bounds.width()
        // With baseline alignment and a 40 px image, offsetAbove is -40 and offsetBelow is 0; an
        // ascent of -30 becomes -40, so the line grows by 10 px upward.
        val offsetAbove = offsetAboveBaseline(paint.fontMetricsInt)
        val offsetBelow = bounds.height() + offsetAbove
        if (offsetAbove < fm.ascent) fm.ascent = offsetAbove
        if (offsetAbove < fm.top) fm.top = offsetAbove
        if (offsetBelow > fm.descent) fm.descent = offsetBelow
        if (offsetBelow > fm.bottom) fm.bottom = offsetBelow
        return bounds.width()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.save()
        paint.getFontMetricsInt(fontMetrics)
        // y is the baseline, so the image's top lands at the offset that getSize reserved room
        // for.
        canvas.translate(x, (y + offsetAboveBaseline(fontMetrics)).toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    private fun updateBounds() {
        bounds.set(drawable.bounds)
        // A drawable with no bounds gets its intrinsic size, and that size is written back to it
        // so that draw paints at the size that was measured.
        if (bounds.isEmpty) {
            bounds.set(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.bounds = bounds
        }
    }

    private fun offsetAboveBaseline(fm: Paint.FontMetricsInt): Int {
        updateBounds()
        return when (verticalAlignment) {
            // Puts the image's bottom edge on the text's descent line.
            ALIGN_BOTTOM -> fm.descent - bounds.height()
            ALIGN_CENTER -> {
                val textHeight = fm.descent - fm.ascent
                // With an ascent of -30, a descent of 10 and a 20 px image: textHeight is 40, so
                // the top is -30 + 10 = -20 and the image is centred at -10, level with the text's
                // centre.
                fm.ascent + (textHeight - bounds.height()) / 2
            }
            else -> -bounds.height()
        }
    }

    companion object {
        const val ALIGN_BOTTOM = 0
        const val ALIGN_BASELINE = 1
        const val ALIGN_CENTER = 2
    }
}
