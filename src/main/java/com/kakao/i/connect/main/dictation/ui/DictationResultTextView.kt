/*
 * Shows a dictation transcript as one spannable text and layers styling over it through character
 * ranges kept in several collections. setMainContent must run first: it installs the text, creates
 * the span holder that every other method writes to, resets all stored ranges and, for a
 * successful segment state, marks speaker labels. Taps go through a gesture detector, which widens
 * the tapped offset to a whole word, highlights it and reports its start. searchText collects
 * matches, and highLightMainSearch then promotes one of them at a time. Styles are mostly overlaid
 * rather than removed, so clearing a style lays normal styling over the range and then reapplies
 * disfluency styling.
 */
package com.kakao.i.connect.main.dictation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.text.style.ReplacementSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationResultEvent
import com.kakao.i.connect.util.extension.dp
import java.text.BreakIterator
import java.util.LinkedList
import kotlin.math.roundToInt

@SuppressLint("ClickableViewAccessibility")
class DictationResultTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    companion object {
        private const val SPACING_INDEX = 1
        private const val SPEAKER = "화자"
        /**
         * A speaker name is the SPEAKER label followed by exactly one digit from 1 to 7; the digit
         * selects the entry in SPEAKER_COLOR.
         */
        private val SPEAKER_REGEX = Regex("화자[1-7]")
        private val SPEAKER_COLOR = listOf(
            R.color.colorDictationSpeaker1,
            R.color.colorDictationSpeaker2,
            R.color.colorDictationSpeaker3,
            R.color.colorDictationSpeaker4,
            R.color.colorDictationSpeaker5,
            R.color.colorDictationSpeaker6,
            R.color.colorDictationSpeaker7,
        )
    }

    /**
     * Ranges currently in tap-highlight style; removePreviousHighLight restyles them as normal and
     * empties the set.
     */
    private val previousHighLightSet = LinkedHashSet<Pair<Int, Int>>()
    /**
     * Speaker-label ranges found by separateSpeakerSpan; searchText skips sentences that start at
     * one of these offsets.
     */
    private val segmentSet = LinkedList<Pair<Int, Int>>()
    /**
     * Disfluency ranges that were enabled; they are reapplied after normal styling only while
     * disfluencyState is true.
     */
    private val disfluencySet = LinkedHashSet<Pair<Int, Int>>()
    /**
     * The search match that currently has main styling, or null when none has been promoted.
     */
    private var previousSearchMain: Pair<Int, Int>? = null
    private val previousSearchSubSet = LinkedHashSet<Pair<Int, Int>>()
    /**
     * All search matches in text order; highLightMainSearch takes a position in this list.
     */
    val searchList = LinkedList<Pair<Int, Int>>()
    /**
     * Created only by setMainContent, so any styling call that comes before it would access an
     * uninitialized lateinit property.
     */
    private lateinit var spans: SpannableString
    private var disfluencyState = false
    private var textSelectedListener: ((Int) -> Unit)? = null
    private val gestureDetector: GestureDetector

    init {
        // The lambda reads gestureDetector only when a touch arrives, which is after init has
        // assigned it below.
        setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
        gestureDetector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    val x = e.x
                    val y = e.y
                    var charOffset = getOffsetForPosition(x, y)
                    // Clamping keeps an offset past the last character on that character; for
                    // empty text, length() - 1 is -1, and the next check returns false.
                    charOffset = charOffset.coerceAtMost(length() - 1)
                    if (charOffset == -1) return false
                    // Tapping a space or line break selects nothing but still consumes the tap.
                    if (text.getOrNull(charOffset) != ' ' && text.getOrNull(charOffset) != '\n') {
                        val indexPair = getWordIndex(charOffset)
                        val word = this@DictationResultTextView.text.subSequence(indexPair.first, indexPair.second).toString()
                        // Speaker labels cannot be selected; any other word replaces the previous
                        // highlight, and its start offset goes to the listener.
                        if (!SPEAKER_REGEX.matches(word)) {
                            removePreviousHighLight()
                            highLightText(listOf(indexPair))
                            textSelectedListener?.invoke(indexPair.first)
                        }
                    }
                    return true
                }
            }
        )
    }

    /**
     * The segment span is applied only when the given text equals the view's text over start..end,
     * so a range that no longer fits the current text is ignored.
     */
    private fun setSegmentColorSpan(currentText: CharSequence, start: Int, end: Int) {
        val nextText = text.subSequence(start, end)
        if (TextUtils.equals(currentText, nextText)) {
            val speakerColor = findSpeakerColor(nextText.toString())
            spanSegment(start to end, speakerColor)
        }
    }

    /**
     * Maps the label with suffix n to the nth color, e.g. the label followed by 3 gives
     * colorDictationSpeaker3; any other string gets text_black.
     */
    private fun findSpeakerColor(speaker: String): Int {
        var color = R.color.text_black
        SPEAKER_COLOR.forEachIndexed { index, colorId ->
            if (speaker == "$SPEAKER${index + 1}") {
                color = colorId
                return@forEachIndexed
            }
        }
        return color
    }

    /**
     * Disfluency styling is a strikethrough plus a 30% black foreground over the range.
     */
    private fun spanDisfluency(indexPair: Pair<Int, Int>) {
        spans.setSpan(
            StrikethroughSpan(),
            indexPair.first,
            indexPair.second,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spans.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_black_30)),
            indexPair.first,
            indexPair.second,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Only strikethroughs are removed; the caller overlays normal styling to cover the gray
     * foreground.
     */
    private fun removeSpanDisfluency(start: Int, end: Int) {
        val strikeThroughSpans = spans.getSpans(start, end, StrikethroughSpan::class.java)
        for (strikeThroughSpan in strikeThroughSpans) {
            spans.removeSpan(strikeThroughSpan)
        }
    }

    /**
     * Called after normal styling was laid over text, which would otherwise hide the disfluency
     * foreground.
     */
    private fun recoveryDisfluency() {
        if (disfluencyState) {
            for (indexPair in disfluencySet) spanDisfluency(indexPair)
        }
    }

    /**
     * Every highlighted range is recorded so that the next removePreviousHighLight can undo it.
     */
    private fun highLight(indexPair: Pair<Int, Int>) {
        previousHighLightSet.add(indexPair)
        spanHighLight(indexPair)
    }

    /**
     * position indexes searchList; out of range, as after setMainContent, nothing changes. The
     * previous main match is demoted to sub styling before the new one is promoted.
     */
    fun highLightMainSearch(position: Int) {
        val searchedIndex = searchList.getOrNull(position) ?: return
        previousSearchMain?.let {
            spanSearchSub(it)
            previousSearchSubSet.add(it.first to it.second)
        }
        spanSearchMain(searchedIndex)
        previousSearchSubSet.remove(searchedIndex)
        previousSearchMain = searchedIndex
    }

    private fun spanHighLight(indexPair: Pair<Int, Int>) {
        spans.setSpan(
            BackgroundColorSpan(ContextCompat.getColor(context, R.color.white)),
            indexPair.first,
            indexPair.second,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spans.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorDictationPurple)),
            indexPair.first,
            indexPair.second,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun spanNormal(indexPair: Pair<Int, Int>) {
        spans.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_black_70)),
            indexPair.first,
            indexPair.second,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spans.setSpan(
            BackgroundColorSpan(ContextCompat.getColor(context, R.color.white)),
            indexPair.first,
            indexPair.second,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * A main match is white text on purple; a sub match, below, is 70% black on the search color.
     */
    private fun spanSearchMain(indexPair: Pair<Int, Int>) {
        spans.setSpan(
            BackgroundColorSpan(ContextCompat.getColor(context, R.color.colorDictationPurple)),
            indexPair.first,
            indexPair.second,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spans.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)),
            indexPair.first,
            indexPair.second,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun spanSearchSub(indexPair: Pair<Int, Int>) {
        spans.setSpan(
            BackgroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorDictationSearchText
                )
            ),
            indexPair.first,
            indexPair.second,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spans.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_black_70)),
            indexPair.first,
            indexPair.second,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Colors the speaker label by drawing it through SegmentSpan instead of applying a foreground
     * span.
     */
    private fun spanSegment(indexPair: Pair<Int, Int>, @ColorRes colorRes: Int) {
        spans.setSpan(
            SegmentSpan(ContextCompat.getColor(context, colorRes)),
            indexPair.first,
            indexPair.second,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Splits the range into the parts that lie outside the searched ranges.
    private fun divideHighLight(
        indexPair: Pair<Int, Int>,
        searched: List<Pair<Int, Int>>
    ): List<Pair<Int, Int>> {
        // Assumes searched is ordered by start, as searchList is. Example: range (0,10) with
        // searched (2,4) and (6,8) yields (0,2), (4,6) and (8,10).
        val highLightIndexes = LinkedList<Pair<Int, Int>>()
        val searches = searched.iterator()
        var remainStart = indexPair.first
        while (searches.hasNext()) {
            val search = searches.next()
            (remainStart to search.first).let {
                // Empty or inverted gaps are dropped, e.g. a match starting before the range gives
                // (start, match start), which is skipped.
                if (it.first < it.second) highLightIndexes.add(it)
            }
            // Continues after the current match; a match that extends past the range end leaves
            // nothing for the final check.
            remainStart = (search.second to indexPair.second).first
        }
        if (remainStart < indexPair.second) {
            highLightIndexes.add(remainStart to indexPair.second)
        }
        return highLightIndexes
    }

    private fun findSearchedIndexes(indexPair: Pair<Int, Int>): List<Pair<Int, Int>>? {
        val searchedList = ArrayList<Pair<Int, Int>>()
        val searches = searchList.iterator()
        while (searches.hasNext()) {
            val search = searches.next()
            val range = indexPair.first..indexPair.second
            // Endpoints are compared inclusively, so a match that only touches the range counts,
            // e.g. range (0,5) and match (5,8); divideHighLight then returns (0,5) whole.
            if (search.first in range || search.second in range || indexPair.first in search.first..search.second || indexPair.second in search.first..search.second) {
                searchedList.add(search)
            }
        }
        // Null signals that the range can be highlighted without splitting.
        return if (searchedList.isEmpty()) null else searchedList
    }

    // Expands the offset to the word bounded by spaces or line breaks.
    private fun getWordIndex(charOffset: Int): Pair<Int, Int> {
        // Example on text "ab cd" with offset 4: the backward scan stops at 3 because index 2 is a
        // space, the forward scan runs off the end, and (3,5) covers "cd".
        var start = charOffset
        var space = start

        // Walks left until the preceding character is a separator; at offset 0 the lookup at -1
        // throws and ends the scan.
        while (true) {
            try {
                if (text[start - 1] == ' ') break
                if (text[start - 1] == '\n') break
            } catch (e: StringIndexOutOfBoundsException) {
                break
            }
            --start
        }

        // Walks right while the next character is not a separator; running past the end throws and
        // is caught, leaving space on the word's last character.
        try {
            do {
                if (text[space + 1] == ' ') break
                if (text[space + 1] == '\n') {
                    break
                }
                ++space
            } while (true)
        } catch (_: StringIndexOutOfBoundsException) {
        }

        // Makes the end exclusive, one past the word's last character.
        ++space
        return start to space
    }

    private fun isSegmentText(start: Int): Boolean {
        for (segment in segmentSet) {
            if (segment.first == start) return true
        }
        return false
    }

    /**
     * Stored ranges refer to the previous text, so all of them are dropped when new text is set;
     * disfluencyState itself is kept.
     */
    private fun clearMetaData() {
        previousHighLightSet.clear()
        segmentSet.clear()
        searchList.clear()
        previousSearchSubSet.clear()
        previousSearchMain = null

        disfluencySet.clear()
    }

    private fun highLightSubSearch(changed: List<Pair<Int, Int>>) {
        // With no main match the compared pair is (null, null), which equals no range, so every
        // match gets sub styling.
        val filtered = changed.filterNot { it == (previousSearchMain?.first to previousSearchMain?.second) }
        filtered.forEach {
            spanSearchSub(it)
            previousSearchSubSet.add(it)
        }
    }

    fun enableClickable(clickable: Boolean) {
        movementMethod = if (clickable) LinkMovementMethod.getInstance() else null
    }

    // Marks every word containing the speaker label that forms a valid speaker name.
    private fun separateSpeakerSpan(text: CharSequence) {
        // Word boundaries are used to find words that contain the label.
        val boundary = BreakIterator.getWordInstance()
        boundary.setText(text.toString())
        var start = boundary.first()
        var end = boundary.next()
        while (end != BreakIterator.DONE) {
            if (text.subSequence(start, end).toString().contains(SPEAKER)) {
                // Widens the candidate by one more boundary so that a label and its number, if
                // they are split into separate pieces, form one string; the scan then resumes
                // after the widened end.
                val next = boundary.next()
                if (next != BreakIterator.DONE) end = next
                val nextWord = text.subSequence(start, end).toString()
                spanValidSpeaker(nextWord, start, end)
            }
            start = end
            end = boundary.next()
        }
    }

    /**
     * Only a full match of SPEAKER_REGEX is recorded and colored, so a word that merely contains
     * the label is left unstyled.
     */
    private fun spanValidSpeaker(nextWord: String, start: Int, end: Int) {
        if (SPEAKER_REGEX.matches(nextWord)) {
            segmentSet.add(start to end)
            setSegmentColorSpan(nextWord, start, end)
        }
    }

    fun setOnTextSelectedListener(listener: (Int) -> Unit) {
        textSelectedListener = listener
    }

    fun setMainContent(text: CharSequence, state: DictationResultEvent.SegmentState) {
        // The SPANNABLE buffer type makes getText return a spannable that spans can be set on
        // directly.
        super.setText(text, TextView.BufferType.SPANNABLE)
        spans = getText() as SpannableString
        clearMetaData()
        enableClickable(true)
        // 세그먼트 화자명 Spannable 적용
        if (state == DictationResultEvent.SegmentState.Success) separateSpeakerSpan(text)
    }

    /**
     * Returns the top pixel of the line that holds the character, or null before the view has a
     * layout.
     */
    fun getCharYPosition(charIndex: Int): Int? {
        if (layout == null) return null

        val distanceLine = layout.getLineForOffset(charIndex)

        return layout.getLineTop(distanceLine)
    }

    fun searchText(word: CharSequence) {
        val wholeText = text.toString()
        // Matching is done per sentence, so a match never crosses a sentence boundary.
        val boundary = BreakIterator.getSentenceInstance()
        boundary.setText(wholeText)
        var start = boundary.first()
        var end = boundary.next()
        while (end != BreakIterator.DONE) {
            // Sentences starting at a speaker label are skipped entirely.
            if (!isSegmentText(start)) {
                val segmentText = wholeText.substring(start, end)
                if (segmentText.contains(word)) {
                    var nextText = segmentText
                    var nextStart = start
                    // Example with word "ab" and a sentence "ab ab" starting at 10: it finds
                    // (10,12), skips "ab " to continue at 13, finds (13,15), and stops once the
                    // remaining text is shorter than the word.
                    while (nextText.length >= word.length) {
                        val index = nextText.indexOf(word.toString())
                        // An empty word passes the contains and length checks, so this break is
                        // what ends the loop for it.
                        if (index == -1 || word.isEmpty()) break
                        val indexPair = (index + nextStart) to (index + nextStart + word.length)
                        searchList.add(indexPair)
                        var uText = index + word.length
                        // Skipping one following space moves past the separator before the next
                        // search.
                        if (nextText.length > uText && nextText[uText] == ' ') uText++
                        nextText = nextText.substring(uText, nextText.length)
                        nextStart += uText
                    }
                }
            }
            start = end
            end = boundary.next()
        }
        // Matches are added without clearing searchList first; clearSearchSpan is what empties it.
        highLightSubSearch(searchList)
    }

    fun removePreviousHighLight() {
        if (previousHighLightSet.isNotEmpty()) {
            for (indexPair in previousHighLightSet) {
                spanNormal(indexPair)
            }
            previousHighLightSet.clear()
        }
        // Runs even when nothing was highlighted, so disfluency styling is always reapplied when
        // disfluencyState is on.
        recoveryDisfluency()
    }

    fun highLightText(highLightIndex: List<Pair<Int, Int>>) {
        removePreviousHighLight()
        for (currentIndexPair in highLightIndex) {
            // The parts of a range that overlap search matches are left out, so search styling
            // stays visible under a highlight.
            val searchedRange = findSearchedIndexes(currentIndexPair)
            if (searchedRange == null) {
                highLight(currentIndexPair)
            } else {
                for (highlightDivision in divideHighLight(currentIndexPair, searchedRange)) {
                    highLight(highlightDivision)
                }
            }
        }
    }

    /**
     * Normal styling goes over sub matches, then the main match, then highlights, and disfluency
     * styling is restored last so it stays on top.
     */
    fun clearSearchSpan() {
        searchList.clear()
        if (previousSearchSubSet.isNotEmpty()) {
            previousSearchSubSet.forEach { spanNormal(it) }
            previousSearchSubSet.clear()
        }
        previousSearchMain?.let {
            spanNormal(it)
            previousSearchMain = null
        }
        removePreviousHighLight()

        recoveryDisfluency()
    }

    fun changeDisfluencyText(dictationDisfluency: List<Pair<Int, Int>>?, disfluencyState: Boolean) {
        this.disfluencyState = disfluencyState
        dictationDisfluency?.let {
            for (range in it) {
                // Enabling adds the ranges to disfluencySet; disabling does not remove them, but
                // recoveryDisfluency skips them while the state is false.
                if (disfluencyState) {
                    disfluencySet.add(range)
                    spanDisfluency(range)
                } else {
                    removeSpanDisfluency(range.first, range.second)
                    spanNormal(range)
                }
            }
        }
    }

    /**
     * Draws the covered text itself in a fixed color and changes the height of the line it is on.
     */
    class SegmentSpan(private val color: Int) : ReplacementSpan(), LineHeightSpan {

        override fun chooseHeight(
            text: CharSequence?,
            start: Int,
            end: Int,
            top: Int,
            bottom: Int,
            fm: Paint.FontMetricsInt
        ) {
            // Adds these offsets to the line's ascent and descent, which changes the height of a
            // line that contains a speaker label.
            fm.ascent += dp(-20)
            fm.descent += dp(4)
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
            // Changes the color on the shared paint passed in, then draws the covered characters
            // on the baseline y.
            paint.color = color
            canvas.drawText(text!!, start, end, x, y.toFloat(), paint)
        }

        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?,
        ): Int {
            // Reports the text's natural width so that layout reserves the same space that draw
            // fills.
            return paint.measureText(text, start, end).roundToInt()
        }
    }
}
