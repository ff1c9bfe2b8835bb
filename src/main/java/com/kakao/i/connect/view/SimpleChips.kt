/*
 * Draws a list of strings as rounded, filled chips that wrap onto new lines within the available
 * width. onMeasure splits the chips into lines, shortens any chip too wide for a whole line with a
 * trailing ellipsis, and sizes the view. onDraw then paints the stored lines, so drawing depends
 * on the layout from the latest measure pass. For that reason, setting chips requests a new
 * layout.
 */
package com.kakao.i.connect.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.connect.util.extension.sp2px
import kotlin.math.max
import kotlin.math.min

class SimpleChips : View {

    internal val textPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            density = context.resources.displayMetrics.density
            textSize = 12f.sp2px(context)
            color = 0xff666666.toInt()
        }
    }

    private val bgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xffe8ebf0.toInt()
            style = Paint.Style.FILL
        }
    }

    /**
     * Ascent is negative, so descent minus ascent gives the full text height used for both the
     * chip height and the baseline.
     */
    private val fmi by lazy { textPaint.fontMetricsInt }

    private val verticalPadding by lazy { 5f.dp2px(context) }
    private val horizontalPadding by lazy { 10f.dp2px(context) }
    private val chipMargin by lazy { 4f.dp2px(context) }
    private val lineMargin by lazy { 6f.dp2px(context) }
    private val ellipsisWidth by lazy { textPaint.measureText(ellipsis) }
    /**
     * Holds the rows of chip labels built by onMeasure and read by onDraw. Shortened chips are
     * stored with their ellipsized text.
     */
    private var lines = mutableListOf<MutableList<String>>()

    var chips: Array<String>? = null
        set(value) {
            field = value
            requestLayout()
        }

    private val chipRectF = RectF()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This is the same chip height formula as in onMeasure, so the drawn rows fill exactly the
        // measured height.
        val chipHeight = verticalPadding * 2 - fmi.ascent + fmi.descent
        canvas.save()
        canvas.translate(paddingStart.toFloat(), paddingTop.toFloat())
        for (line in lines) {
            // Placing the baseline one vertical padding plus the ascent below the chip top centres
            // the text box inside the chip.
            val baseline = verticalPadding - fmi.ascent
            // Each row saves the canvas, so the per-chip horizontal shifts are undone before the
            // canvas moves down one row.
            canvas.save()
            for (chip in line) {
                val textWidth = textPaint.measureText(chip)
                val chipWidth = textWidth + horizontalPadding * 2
                chipRectF.set(0f, 0f, chipWidth, chipHeight)
                val cornerRadius = chipHeight / 2f
                canvas.drawRoundRect(chipRectF, cornerRadius, cornerRadius, bgPaint)
                canvas.drawText(chip, horizontalPadding, baseline, textPaint)
                canvas.translate(chipWidth + chipMargin, 0f)
            }
            canvas.restore()
            canvas.translate(0f, chipHeight + lineMargin)
        }
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Lines are rebuilt on every pass. The first line is added before the loop, so even with
        // null or no chips there is one row and the view measures one chip high.
        lines.clear()
        val maxWidth = (MeasureSpec.getSize(widthMeasureSpec) - paddingStart - paddingEnd).toFloat()
        var currentLine = mutableListOf<String>().also { lines.add(it) }
        var width = 0f
        var maxLineWidth = 0f

        chips?.forEach { chip ->
            val textWidth = textPaint.measureText(chip)
            val chipWidth = textWidth + horizontalPadding * 2
            // Every chip after the first on a line also needs the margin. At density 2, a 100 px
            // label makes a 140 px chip that advances 148 px.
            val moveX = if (width > 0f) chipWidth + chipMargin else chipWidth
            if (maxWidth - width >= moveX) {
                currentLine.add(chip)
                width += moveX
            } else {
                // A new line starts only when the current one already has chips. A chip that does
                // not fit on an empty line stays on that empty line.
                if (width > 0f) {
                    currentLine = mutableListOf<String>().also { lines.add(it) }
                    width = 0f
                }
                // When the chip is wider than a whole line, it is shortened instead of
                // overflowing.
                if (maxWidth < chipWidth) {
                    // Keep the longest prefix (by code points) whose ellipsized chip still fits
                    var ellipsized = ellipsis
                    var ellipsizedWidth = ellipsisWidth + horizontalPadding * 2
                    var offset = 0
                    while (true) {
                        // Stepping by code point keeps surrogate pairs together, so a character is
                        // never split.
                        offset += Character.charCount(chip.codePointAt(offset))
                        val candidate = chip.substring(0, offset) + ellipsis
                        val candidateWidth = textPaint.measureText(candidate) + horizontalPadding * 2
                        // If even the first character plus the ellipsis is too wide, the chip
                        // falls back to the ellipsis alone.
                        if (candidateWidth > maxWidth) {
                            break
                        }
                        ellipsized = candidate
                        ellipsizedWidth = candidateWidth
                        if (offset >= chip.length) {
                            break
                        }
                    }
                    currentLine.add(ellipsized)
                    width += ellipsizedWidth
                } else {
                    currentLine.add(chip)
                    width += chipWidth
                }
            }
            maxLineWidth = max(maxLineWidth, width)
        }
        // The height is rows times chip height, plus the gaps between rows and the padding; adding
        // 0.5 before truncation rounds to the nearest pixel. For example, 3 rows of 50 px with 12
        // px gaps give 174 px before padding.
        var desiredHeight = (verticalPadding * 2 - fmi.ascent + fmi.descent) * lines.size +
                lineMargin * (lines.size - 1) + paddingTop + paddingBottom + 0.5f
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        when (heightMode) {
            MeasureSpec.AT_MOST -> {
                desiredHeight = min(heightSize, desiredHeight.toInt()).toFloat()
            }
            MeasureSpec.EXACTLY -> {
                desiredHeight = heightSize.toFloat()
            }
        }
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // The width follows the widest line, limited by AT_MOST, and the spec size is used only
        // under EXACTLY.
        var desiredWidth = maxLineWidth + 0.5f + paddingStart + paddingEnd
        when (widthMode) {
            MeasureSpec.AT_MOST -> {
                desiredWidth = min(widthSize, desiredWidth.toInt()).toFloat()
            }
            MeasureSpec.EXACTLY -> {
                desiredWidth = widthSize.toFloat()
            }
        }
        setMeasuredDimension(desiredWidth.toInt(), desiredHeight.toInt())
    }

    companion object {
        const val ellipsis = "..."
    }

}
