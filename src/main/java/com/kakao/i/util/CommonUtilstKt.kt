/*
 * Provides the line separator that println writes, found by printing one empty line, and a close
 * that ignores null and IOException.
 */
package com.kakao.i.util

import java.io.Closeable
import java.io.IOException
import java.io.PrintWriter
import org.apache.commons.io.output.StringBuilderWriter

val LINE_SEPARATOR: String = run {
    val sw = StringBuilderWriter(4)
    PrintWriter(sw).use {
        it.println()
        sw.toString()
    }
}

fun Closeable?.closeQuietly() {
    if (this != null) {
        try {
            close()
        } catch (e: IOException) {
            /* ignored */
        }
    }
}
