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
     * Scales before dropping the fraction, so a time of 2.7 gives 2700.
     */
    fun timeToMilliSecond() = (time * 1000).toInt()
}
