/*
 * String helpers that compare wake words or split a comma-separated list ignoring space
 * characters, dropping empty entries.
 */
package com.kakao.i.connect.util

object WakeWordUtils {
    infix fun String.equalsWakeWord(other: String?): Boolean = removeWhitespace() == other?.removeWhitespace()
    fun String.parseWakeWords(keepWhitespace: Boolean = false): List<String> =
        (if (keepWhitespace) this else removeWhitespace()).split(',').filter { it.isNotEmpty() }
    fun String.removeWhitespace() = replace(" ", "")
}
