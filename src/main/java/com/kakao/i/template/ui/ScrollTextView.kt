package com.kakao.i.template.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text view that scrolls its text sideways (marquee) when the text is wider than the
 * view; scrolling is started and paused by the caller.
 */
@Keep
class ScrollTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
        setHorizontallyScrolling(true)
    }

    fun needScroll(): Boolean {
        val available = width - compoundPaddingLeft - compoundPaddingRight
        return available > 0 && paint.measureText(text?.toString() ?: "") > available
    }

    fun startScroll() {
        isSelected = false
        isSelected = true
    }

    fun pauseScroll() {
        isSelected = false
    }
}
