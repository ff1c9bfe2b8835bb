package com.kakao.i.connect.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.util.size

/**
 * A slider that stops only at whole values 0..max, with a text under each stop. The listener is
 * told when the user lets go at a value, not while dragging.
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
    private var contentDescriptions: SparseArray<String>? = null

    init {
        orientation = VERTICAL
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        tickMarks.orientation = HORIZONTAL
        addView(tickMarks, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateContentDescription(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listener?.onValueChanged(seekBar.progress)
            }
        })
    }

    fun setValue(value: Int) {
        seekBar.progress = value
        updateContentDescription(value)
    }

    fun getValue(): Int = seekBar.progress

    /**
     * The keys are the values; the largest key becomes the maximum.
     */
    fun setTickMarkTextArray(tickMarkTextArray: SparseArray<String>) {
        tickMarks.removeAllViews()
        val count = tickMarkTextArray.size
        if (count == 0) return
        seekBar.max = (0 until count).maxOf { tickMarkTextArray.keyAt(it) }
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

    fun setContentDescriptionArray(contentDescriptionArray: SparseArray<String>) {
        contentDescriptions = contentDescriptionArray
        updateContentDescription(seekBar.progress)
    }

    fun setOnValueChangedListener(listener: OnValueChangedListener?) {
        this.listener = listener
    }

    private fun updateContentDescription(value: Int) {
        contentDescriptions?.get(value)?.let { seekBar.contentDescription = it }
    }
}
