/*
 * Models an analysis result: a required type (PARTIAL or FINAL) and analyzed strings, per-word
 * results with timing, replacement and origin texts, weighted keywords, and an analysis status.
 */
package com.kakao.i.message

import androidx.annotation.Keep
import com.kakao.i.util.Required
import com.google.gson.annotations.SerializedName

@Keep class InformAnalyzedBody : DefaultBody() {

    companion object {
        const val TYPE_PARTIAL_RESULT: String = "PARTIAL"
        const val TYPE_FINAL_RESULT: String= "FINAL"
    }

    @get:Required var type: String? = null
    @get:Required var analyzed: List<String>? = null
    var result: List<Result>? = null
    var replacementTexts: List<String>? = null
    var originTexts: List<String>? = null
    var keywords: List<Keyword>? = null
    @SerializedName("analysis_status")
    var analysisStatus: String? = null

    @Keep data class Keyword(
            var keyword: String? = null,
            var weight: Float = 0f
    ): DefaultBody()

    @Keep data class Result(
        var index: Int? = 0,
        var start: Float? = 0f,
        var end: Float? = 0f,
        var space: Boolean? = false, // word 다음에 space 여부
        var word: String? = null, // 어절
        var eos: Boolean? = false, // sentence 여부
        var punctuation: String? = null, // word 다음에 punctuation 여부
        var disfluency_tag: String? = null, // disfluency or not 여부
        var speaker: String? = null // speaker diarization 정보
    ) {

        /**
         * Joins the word, its punctuation and a trailing space when space is true, e.g. "hi", "?",
         * true gives "hi? "; a null word becomes "null".
         */
        val spacingWord get() = word + (punctuation ?: "") + (if (space == true) " " else "")

        /**
         * Both null and "O" count as fluent; any other tag marks a disfluency.
         */
        fun isDisfluency() = disfluency_tag != "O" && disfluency_tag != null

        /**
         * Seconds to whole milliseconds, truncated: 0.0019 gives 1, 1.5 gives 1500; a null start
         * stays null.
         */
        fun startTimeToMillis(): Int? = start?.let { (it * 1000).toInt() }
    }
}
