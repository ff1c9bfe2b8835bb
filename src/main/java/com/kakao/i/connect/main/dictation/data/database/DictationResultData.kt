/*
 * Carries a dictation's analysis results and keywords, turns the status string into flags, and
 * reports which kinds of analysis appear in the analyzed list.
 */
package com.kakao.i.connect.main.dictation.data.database

import com.kakao.i.message.InformAnalyzedBody

data class DictationResultData(
        val result: List<InformAnalyzedBody.Result>?,
        val keywords: List<String>?,
        val addedDate: String,
        val analyzed: List<String>? = null,
        val analysisStatus: String
) {

    val isAnalyzeComplete
        get() = analysisStatus == "PROCESSED"

    val isAnalyzeError
        get() = analysisStatus == "ERROR"

    /**
     * A null analyzed list makes this flag and the three below it false.
     */
    val isDisfluencyAnalyzed
        get() = analyzed?.contains("DOCUMENT") ?: false

    val isSentenceAnalyzed
        get() = analyzed?.contains("SENTENCE") ?: false

    val isKeywordAnalyzed
        get() = analyzed?.contains("KEYWORD") ?: false

    val isSegmentAnalyzed
        get() = analyzed?.contains("SEGMENT") ?: false

}
