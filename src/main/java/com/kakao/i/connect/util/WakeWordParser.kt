package com.kakao.i.connect.util

import com.kakao.i.connect.util.WakeWordUtils.parseWakeWords

/**
 * Reads a comma-separated wake word setting into a list (see WakeWordUtils.parseWakeWords).
 */
object WakeWordParser {
    @JvmStatic
    @JvmOverloads
    fun parse(text: String, keepWhitespace: Boolean = false): List<String> = text.parseWakeWords(keepWhitespace)
}
