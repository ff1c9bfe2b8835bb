/*
 * Shows a translation result in a font size picked to fit the view's width and, while word search
 * is on, turns a tap on a letter or digit into a word selection passed to a listener. setText
 * first picks the size with calcTextSize, which asks checkLineCount whether the text fits in a
 * given number of lines at a trial size, then stores the searchable flag and the text. Touches
 * reach the GestureDetector only while word search is on. A single tap is widened to a word by
 * getWordIndex and sent to the listener, and the caller can then highlight that range with
 * setBackgroundColorSpan.
 */
package com.kakao.i.connect.main.translate

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.sp2px
import org.apache.commons.lang3.LocaleUtils
import timber.log.Timber
import java.util.Locale

@SuppressLint("ClickableViewAccessibility")
class TranslateTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * One span object serves every highlight, so setting it again moves the highlight instead of
     * adding a second one, and removeSpan clears it wherever it is.
     */
    private val backgroundColorSpan =
        BackgroundColorSpan(ContextCompat.getColor(context, R.color.translateTextHighlight))
    /**
     * Assigned in init after the touch listener is installed; the listener reads it only when a
     * touch arrives, after construction has finished.
     */
    private val gestureDetector: GestureDetector

    /**
     * Y of the latest touch relative to this view, recorded on every touch even when word search
     * is off; a null event records 0.
     */
    var touchPositionY = 0f

    private var isWordSearchable = false
    private var locale: Locale = Locale.KOREA
    private var textSelectedListener: ((word: String, wordStart: Int, wordEnd: Int) -> Unit)? =
        null

    init {
        setOnTouchListener { _, event ->
            touchPositionY = event?.y ?: 0f
            // Returning false when word search is off leaves the touch to the normal TextView
            // handling.
            return@setOnTouchListener if (isWordSearchable) gestureDetector.onTouchEvent(event)
            else false
        }

        gestureDetector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent): Boolean {
                    this@TranslateTextView.clearFocus()
                    // Offsets past the end are clamped to the last index; on empty text this gives
                    // -1, which getOrNull turns into null.
                    val offset = getOffsetForPosition(e.x, e.y).coerceAtMost(length() - 1)
                    // Consumes touches that land on anything but a letter or digit, including
                    // empty text; touches on a word return false and also reach the normal
                    // TextView handling.
                    return text.getOrNull(offset)?.isLetterOrDigit() != true
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    val offset = getOffsetForPosition(e.x, e.y).coerceAtMost(length() - 1)
                    (text as Spannable).removeSpan(backgroundColorSpan)
                    if (text.getOrNull(offset)?.isLetterOrDigit() == true) {
                        // For "hi there", a tap at offset 4 widens to (3, 8) and the word is
                        // "there".
                        val wordRange = getWordIndex(offset)
                        val word = text.subSequence(wordRange.first, wordRange.second).toString()
                        // The end index is exclusive; highlighting is left to the listener's owner
                        // through setBackgroundColorSpan.
                        textSelectedListener?.invoke(word, wordRange.first, wordRange.second)
                    }
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    (text as Spannable).removeSpan(backgroundColorSpan)
                }
            })
    }

    // Shrinks the size step by step, allowing one more line per step, until the text fits
    private fun calcTextSize(sequence: CharSequence): Float {
        // Sizes step down as 35sp on 1 line, 30sp on 2, 25sp on 3, then 20sp on 4; once 20sp is
        // reached the loop stops and returns it without checking again.
        var size = MAX_SIZE
        var maxLine = 1
        var overflow = true
        while (size > MIN_SIZE && overflow) {
            overflow = checkLineCount(sequence, size, maxLine, this)
            if (overflow) {
                size = (size - 5F).coerceAtLeast(MIN_SIZE)
                maxLine++
                continue
            }
        }
        return size
    }

    private fun checkLineCount(
        sequence: CharSequence,
        sizeSp: Float,
        maxLine: Int,
        view: TextView
    ): Boolean {
        // A separate paint measures the candidate size, converted from sp to pixels, so the view's
        // own paint is not changed.
        val paint = TextPaint().apply {
            isSubpixelText = true
            textSize = sizeSp.sp2px(context)
        }
        var index = 0
        val length = sequence.length
        val width = view.width.toFloat()
        var lineCount = 0
        while (index < sequence.length) {
            // breakText returns how many characters fit in the width starting at index, so each
            // call uses up one line.
            index += paint.breakText(sequence, index, length, true, width, null)
            lineCount++
            if (lineCount > maxLine) {
                // Stops as soon as the line limit is passed instead of measuring the rest.
                return true
            }
        }
        return false
    }

    // Expands from the given index to the surrounding run of letters and digits; the end is exclusive
    private fun getWordIndex(index: Int): Pair<Int, Int> {
        var i = index
        var j = index
        while (true) {
            try {
                // Reading before the start of the text throws the caught index exception, which
                // ends the scan at that boundary.
                if (!text[i - 1].isLetterOrDigit()) break
                i--
            } catch (e: StringIndexOutOfBoundsException) {
                break
            }
        }

        while (true) {
            try {
                if (!text[j + 1].isLetterOrDigit()) break
                j++
            } catch (e: StringIndexOutOfBoundsException) {
                break
            }
        }

        // j is the last character of the word, so adding 1 makes the end exclusive; for "ab cd"
        // and index 1 this returns (0, 2).
        return i to j + 1
    }

    fun removeBackgroundColorSpan() {
        (text as Spannable).removeSpan(backgroundColorSpan)
    }

    fun setBackgroundColorSpan(word: CharSequence, wordStart: Int, wordEnd: Int) {
        try {
            // Highlights only if the range still holds the same word, so a selection made on older
            // text does not mark the wrong characters; a range outside the text is logged instead
            // of thrown.
            if (TextUtils.equals(word, text.subSequence(wordStart, wordEnd))) {
                (text as Spannable).setSpan(
                    backgroundColorSpan,
                    wordStart,
                    wordEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: StringIndexOutOfBoundsException) {
            Timber.e(e)
        }
    }

    fun setOnTextSelectedListener(listener: (word: String, wordStart: Int, wordEnd: Int) -> Unit) {
        textSelectedListener = listener
    }

    fun setText(text: CharSequence, isWordSearchable: Boolean, locale: String?) {
        // The size is computed from the new text and the view's current width before the text is
        // set.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, calcTextSize(text))
        this.isWordSearchable = isWordSearchable
        if (isWordSearchable) {
            this.locale = LocaleUtils.toLocale(locale)
            movementMethod = LinkMovementMethod.getInstance()
            // The SPANNABLE buffer is needed because the tap handler and the highlight methods
            // cast text to Spannable.
            super.setText(text, BufferType.SPANNABLE)
        } else {
            super.setText(text, BufferType.NORMAL)
        }
    }

    companion object {
        /**
         * Font sizes in sp used as the range for calcTextSize.
         */
        private const val MIN_SIZE = 20F
        private const val MAX_SIZE = 35F
    }
}
