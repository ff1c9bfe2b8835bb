/*
 * Holds one dictation entry's display fields and derives status flags from analysisStatus, type,
 * uploadProgress and expired. isAnalyzing is true only when the entry is not processed, not in
 * error, not uploading and not expired.
 */
package com.kakao.i.connect.main.dictation.data.database

data class DictationItem(
        val dictationId: String,
        val displayTitle: String,
        val addedDate: String,
        val duration: String,
        val keywords: List<String>?,
        val hasResult: Boolean,
        val damaged: Boolean,
        val analysisStatus: String,
        val type: DictationType,
        val uploadProgress: Int?,
        val isRecentUpdate: Boolean,
        val uploadSuggestion: Boolean,
        val expired: Boolean
) {

    val isAnalyzeProcessed
        get() = analysisStatus == "PROCESSED"

    val isAnalyzeError
        get() = analysisStatus == "ERROR"

    // An upload counts as in progress until it reaches 100% and has no analysis status yet
    val isUploading
        get() = type == DictationType.UPLOAD &&
                analysisStatus.isEmpty() &&
                (uploadProgress ?: 0) < 100

    /**
     * For example, an UPLOAD item at progress 100 with an empty status that has not expired counts
     * as analyzing. A null progress counts as 0, so that item still counts as uploading.
     */
    val isAnalyzing
        get() = !isAnalyzeProcessed && !isAnalyzeError && !isUploading && !expired
}
