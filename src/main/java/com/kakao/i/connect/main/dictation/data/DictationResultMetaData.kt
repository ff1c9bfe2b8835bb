package com.kakao.i.connect.main.dictation.data

data class DictationResultMetaData(
    val word: String,
    var startIndex: Int = 0,
    var endIndex: Int = word.length,
    val time: Float,
    val isDisfluency: Boolean,
    val speaker: String? = null
) {
    /**
     * Drops the fraction before scaling, so a time of 2.7 gives 2000, not 2700.
     */
    fun timeToMilliSecond() = (time.toInt() * 1000)
}
