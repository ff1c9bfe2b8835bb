/*
 * Groups sentences into space-joined chunks: pieces collect in subList until their summed length
 * reaches chunkSize, then emit closes the chunk, and getList also emits whatever remains.
 */
package com.kakao.i.connect.main.translate.fragments

/**
 *  chunkSize 길이에 가깝도록 list split
 */
internal class ChunkedSentences(val chunkSize: Int) {
    private val chunks = mutableListOf<String>()
    private var size = 0
    private val subList = mutableListOf<String>()

    fun getList() = chunks.apply { emit() }

    private fun emit() {
        chunks += subList.joinToString(" ")
        subList.clear()
        size = 0
    }

    fun append(sentence: String) {
        // With chunkSize 5, "abc defghij" splits into "abc" and "defghij", and the second is cut
        // into "defgh" and "ij", giving the chunk "abc defgh" with "ij" still pending.
        if (sentence.length > chunkSize) return append(
            sentence.split(' ')
        )

        subList += sentence
        size += sentence.length
        if (size >= chunkSize) emit()
    }

    private fun append(sentences: List<String>) {
        sentences.forEach {
            if (it.length > chunkSize) {
                append(it.chunked(chunkSize))
            } else {
                append(it)
            }
        }
    }
}
