package com.kakao.i.connect.main.translate

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * Input field of the translate screen. Text longer than [MAX_LENGTH] is cut to that length, and the
 * exceed listener is told each time that happens. The back key (while the keyboard is up) and a
 * paste from the context menu are reported to their listeners.
 */
class TranslateEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var onBackPressListener: (() -> Unit)? = null
    private var onTextPasteListener: (() -> Unit)? = null
    private var onTextExceedMaxLengthListener: (() -> Unit)? = null

    init {
        // Applies to typing, pasting and setText alike; only the part that fits is kept.
        filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val keep = MAX_LENGTH - (dest.length - (dend - dstart))
            if (keep >= end - start) {
                null
            } else {
                onTextExceedMaxLengthListener?.invoke()
                if (keep <= 0) "" else source.subSequence(start, start + keep)
            }
        })
    }

    fun enable() {
        isEnabled = true
    }

    fun disable() {
        isEnabled = false
    }

    /**
     * The position is clamped to the current text, so a stale length cannot throw.
     */
    fun moveCursorToEnd(length: Int) {
        setSelection(length.coerceIn(0, text?.length ?: 0))
    }

    fun setOnBackPressListener(listener: () -> Unit) {
        onBackPressListener = listener
    }

    fun setOnTextPasteListener(listener: () -> Unit) {
        onTextPasteListener = listener
    }

    fun setOnTextExceedMaxLengthListener(listener: () -> Unit) {
        onTextExceedMaxLengthListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            onBackPressListener?.invoke()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        val consumed = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            onTextPasteListener?.invoke()
        }
        return consumed
    }

    companion object {
        const val MAX_LENGTH = 5000

        /**
         * Returns [text] unchanged when it fits; otherwise calls [onExceeded] and returns the first
         * [MAX_LENGTH] characters.
         */
        fun coerceToDesiredMaxLength(text: CharSequence, onExceeded: () -> Unit): CharSequence =
            if (text.length > MAX_LENGTH) {
                onExceeded()
                text.subSequence(0, MAX_LENGTH)
            } else {
                text
            }
    }
}
