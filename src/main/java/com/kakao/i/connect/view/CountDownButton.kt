/*
 * Builds a button from the ButtonCountBinding layout, inflated into this ConstraintLayout, and
 * configures it from CountDownButton XML attributes. One colour tints both the container
 * background and the count text. A flag shows or hides the count and progress views, and a string
 * sets the title. binding is public, so callers can reach the inflated views afterwards.
 */
package com.kakao.i.connect.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ButtonCountBinding

class CountDownButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: ButtonCountBinding

    init {
        binding = ButtonCountBinding.inflate(LayoutInflater.from(context), this, true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton)
        val componentColor = typedArray.getColor(
            R.styleable.CountDownButton_countdown_color,
            ContextCompat.getColor(context, R.color.white)
        )
        // SRC_ATOP recolours only the background's drawn pixels, so its shape is kept.
        binding.container.background.setColorFilter(componentColor, PorterDuff.Mode.SRC_ATOP)
        binding.tvCount.setTextColor(componentColor)
        // Defaults to false, so the count and progress stay hidden unless enabled in XML.
        val enabled = typedArray.getBoolean(R.styleable.CountDownButton_countdown_enabled, false)
        if (enabled) {
            binding.tvCount.visibility = View.VISIBLE
            binding.countDownProgress.visibility = View.VISIBLE
        } else {
            binding.tvCount.visibility = View.GONE
            binding.countDownProgress.visibility = View.GONE
        }
        val title = typedArray.getString(R.styleable.CountDownButton_countdown_text)
        binding.tvTitle.text = title
        // Must come after every read, since the TypedArray is not usable once recycled.
        typedArray.recycle()
    }
}
