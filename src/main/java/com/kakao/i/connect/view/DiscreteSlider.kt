/*
 * The seek bar's progress is an index into a sorted list of stop values, built from the keys of
 * both the tick-text array and the content-description array, while value holds the stop itself.
 * Each array setter stores its array and calls showValue, which resizes the bar and moves it to
 * value. A drag maps the index back to a stop and updates the spoken description. The listener
 * fires from onStopTrackingTouch, and the tick labels sit in an equally weighted row under the
 * bar.
 */
package com.kakao.i.connect.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.util.keyIterator
import androidx.core.util.size

/**
 * A slider that stops only at the values its tick texts and content descriptions are given for, in
 * order, with the tick texts spread under it. The listener is told when the user lets go at a value,
 * not while dragging.
 */
class DiscreteSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnValueChangedListener {
        fun onValueChanged(value: Int)
    }

    private val seekBar = SeekBar(context)
    private val tickMarks = LinearLayout(context)
    private var listener: OnValueChangedListener? = null
    private var tickMarkTexts = SparseArray<String>()
    private var contentDescriptions = SparseArray<String>()
    private var value = 0

    /** The values the slider stops at, in order. */
    private val stops get() = (tickMarkTexts.keyIterator().asSequence() + contentDescriptions.keyIterator().asSequence())
        .distinct().sorted().toList()

    init {
        orientation = VERTICAL
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        tickMarks.orientation = HORIZONTAL
        addView(tickMarks, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user moves change value. The progress that showValue sets also arrives
                // here, with fromUser false, and leaves value as it is. Example: stops [1, 3, 5,
                // 7] and progress 2 give value 5.
                if (fromUser) stops.getOrNull(progress)?.let { value = it }
                updateContentDescription(value)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listener?.onValueChanged(value)
            }
        })
    }

    fun setValue(value: Int) {
        this.value = value
        showValue()
    }

    fun getValue(): Int = value

    private fun showValue() {
        seekBar.max = (stops.size - 1).coerceAtLeast(0)
        // A value that is not a stop puts the bar at index 0, while value itself is kept.
        seekBar.progress = stops.indexOf(value).coerceAtLeast(0)
        updateContentDescription(value)
    }

    /**
     * The keys are values the slider stops at.
     */
    fun setTickMarkTextArray(tickMarkTextArray: SparseArray<String>) {
        tickMarkTexts = tickMarkTextArray
        showValue()
        // Each tick entry gets one label, in ascending key order and with weight 1, so the row
        // splits into equal cells. The first label aligns to the start and the last to the end.
        // With a single entry the 0 branch matches first, so that label aligns to the start.
        tickMarks.removeAllViews()
        val count = tickMarkTextArray.size
        for (i in 0 until count) {
            tickMarks.addView(
                TextView(context).apply {
                    text = tickMarkTextArray.valueAt(i)
                    gravity = when (i) {
                        0 -> Gravity.START
                        count - 1 -> Gravity.END
                        else -> Gravity.CENTER_HORIZONTAL
                    }
                },
                LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            )
        }
    }

    /**
     * The keys are values the slider stops at too.
     */
    fun setContentDescriptionArray(contentDescriptionArray: SparseArray<String>) {
        contentDescriptions = contentDescriptionArray
        showValue()
    }

    fun setOnValueChangedListener(listener: OnValueChangedListener?) {
        this.listener = listener
    }

    private fun updateContentDescription(value: Int) {
        // A value without a description leaves the previous description in place.
        contentDescriptions.get(value)?.let { seekBar.contentDescription = it }
    }
}
