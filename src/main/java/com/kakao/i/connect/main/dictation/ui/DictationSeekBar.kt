/*
 * Draws search-result markers over a seek bar. markSearchResult turns match positions into
 * fractions of the bar's max, and onDraw scales them to the measured width and draws one small
 * rounded square per match, centred vertically.
 */
package com.kakao.i.connect.main.dictation.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.dp2px

class DictationSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    /**
     * Half the side of each square marker; the same value is used to keep markers from spilling
     * past the bar ends.
     */
    private val markerHalfWidth = 1.5f.dp2px(context)
    private val markerRadius = 1f.dp2px(context)
    private var markerPositions: List<Float>? = null
    private val paint = Paint().apply {
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.colorDictationPurple)
    }

    /**
     * Fractions are computed from max at call time, so max must already be set. For example, 50
     * with max 200 gives 0.25.
     */
    fun markSearchResult(searchResult: List<Int>) {
        markerPositions = searchResult.map { it.toFloat() / max.toFloat() }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        markerPositions?.run {
            // Continuing the example, a fraction of 0.25 on a 400 px wide bar gives x = 100.
            map { it * measuredWidth }
                .also { xs ->
                    canvas.translate(0f, measuredHeight / 2f)
                    xs.map { it }.forEach { x ->
                        canvas.save()
                        val left = x - markerHalfWidth
                        val right = measuredWidth - (x + markerHalfWidth)
                        // keep the marker fully inside the bar at both edges
                        val translate = when {
                            // With a half-width of 3 px, x = 1 gives left = -2, so the marker
                            // centre moves to 3. Likewise a right overflow moves it to
                            // measuredWidth minus the half-width.
                            left < 0f -> x - left
                            right < 0f -> x + right
                            else -> x
                        }
                        canvas.translate(translate, 0f)
                        canvas.drawRoundRect(
                            -markerHalfWidth,
                            -markerHalfWidth,
                            markerHalfWidth,
                            markerHalfWidth,
                            markerRadius,
                            markerRadius,
                            paint
                        )
                        canvas.restore()
                    }
                }
        }
    }
}
