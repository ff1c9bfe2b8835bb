/*
 * Draws a battery indicator: a percentage label followed by a battery drawable whose inner bar
 * fills in proportion to percentage. onMeasure sizes the content block from the widest label
 * "100%" plus the drawable and stores contentWidth and contentHeight. onDraw then uses those two
 * fields to center the block and place the drawable, gauge and label, so it relies on a prior
 * measure pass. Setting percentage triggers a redraw. At 20 or below, the gauge and label switch
 * to the warning colour.
 */
package com.kakao.i.connect.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.connect.util.extension.sp2px
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class BatteryView : View {
    private val drawable: Drawable by lazy {
        context.getDrawable(R.drawable.battery)!!
    }
    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = COLOR_NORMAL
        }
    }
    /**
     * Read lazily from textPaint, so it reflects the 16sp text size set there; ascent is negative
     * and descent positive.
     */
    private val fmi: Paint.FontMetricsInt by lazy {
        textPaint.fontMetricsInt
    }
    internal val textPaint: TextPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            density = context.resources.displayMetrics.density
            textSize = 16f.sp2px(context)
            color = COLOR_NORMAL
        }
    }
    private val gap = 8f.dp2px(context)
    private val gaugeGap = 3.5f.dp2px(context)
    private var contentWidth = 0f
    private var contentHeight = 0f
    /**
     * Values above 100 are stored as 100; postInvalidate lets the value be set off the UI thread.
     */
    var percentage: Int = 0
        set(value) {
            field = min(value, 100)
            postInvalidate()
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val color = if (percentage <= 20) COLOR_WARN else COLOR_NORMAL
        val left = paddingStart.toFloat()
        val top = paddingTop.toFloat()
        val center = left + (width - paddingStart - paddingEnd) / 2f
        canvas.save()
        // Shifts the origin so the content block is centered between the paddings and starts at
        // paddingTop.
        canvas.translate(center - contentWidth / 2f, top)

        // The drawable sits flush with the right edge of the content block and is centered
        // vertically within contentHeight.
        val drawableLeft = (contentWidth - drawable.intrinsicWidth).roundToInt()
        val drawableTop = ((contentHeight - drawable.intrinsicHeight) / 2f).roundToInt()
        drawable.setBounds(
            drawableLeft, drawableTop,
            drawableLeft + drawable.intrinsicWidth,
            drawableTop + drawable.intrinsicHeight
        )
        drawable.draw(canvas)

        paint.color = color
        // The bar is inset by gaugeGap on every side, and a further 4dp of width on the right
        // stays unfilled.
        val gaugeWidth = drawable.intrinsicWidth - gaugeGap * 2 - 4f.dp2px(context)
        val gaugeHeight = drawable.intrinsicHeight - gaugeGap * 2
        // Fill width scales with percentage, e.g. 50 fills half of gaugeWidth and 0 draws an empty
        // rectangle.
        canvas.drawRect(
            drawableLeft + gaugeGap, drawableTop + gaugeGap,
            drawableLeft + gaugeGap + gaugeWidth * (percentage / 100f),
            drawableTop + gaugeGap + gaugeHeight,
            paint
        )

        textPaint.color = color
        val percentText = "$percentage%"
        val percentWidth = textPaint.measureText(percentText)
        // The label ends gap before the drawable, and the baseline centers the ascent-to-descent
        // box: with contentHeight 30, ascent -15 and descent 4, the baseline is 15 - 9.5 + 15 =
        // 20.5, so the text spans 5.5 to 24.5.
        canvas.drawText(
            percentText,
            drawableLeft - gap - percentWidth,
            contentHeight / 2f - (-fmi.ascent + fmi.descent) / 2f - fmi.ascent,
            textPaint
        )
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Measured with "100%" so the reserved width stays the same whatever percentage is shown.
        val percentWidth = textPaint.measureText("100%")
        contentWidth = percentWidth + gap + drawable.intrinsicWidth

        var specWidth = ceil(contentWidth).toInt() + paddingStart + paddingEnd
        // AT_MOST caps the desired size, EXACTLY replaces it, and UNSPECIFIED keeps it; height
        // below follows the same rule.
        when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> specWidth = min(specWidth, MeasureSpec.getSize(widthMeasureSpec))
            MeasureSpec.EXACTLY -> specWidth = MeasureSpec.getSize(widthMeasureSpec)
        }

        // Tall enough for whichever of the text line or the drawable is taller.
        contentHeight = max(-fmi.ascent + fmi.descent, drawable.intrinsicHeight).toFloat()

        var specHeight = contentHeight.toInt() + paddingTop + paddingBottom
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> specHeight = min(specHeight, MeasureSpec.getSize(heightMeasureSpec))
            MeasureSpec.EXACTLY -> specHeight = MeasureSpec.getSize(heightMeasureSpec)
        }

        setMeasuredDimension(specWidth, specHeight)
    }

    companion object {
        private const val COLOR_NORMAL = -14540254
        private const val COLOR_WARN = -65536
    }
}
