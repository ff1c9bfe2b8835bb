/*
 * Converts between byte arrays and hexadecimal text, one two-digit pair per byte.
 */
package com.kakao.i.util

fun ByteArray.contentToHexString(): String =
    joinToString(prefix = "0x[", separator = ", ", postfix = "]") { it.toInt().toString(16) }

fun String.decodeHexToByteArray(): ByteArray {
    check(this.length % 2 == 0) { "Must have an even length" }
    // "0aff" gives [10, -1], since toByte wraps 255 to -1.
    return chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}

@OptIn(kotlin.ExperimentalStdlibApi::class)
fun ByteArray.toHexString(): String = joinToString("") { "%02X".format(it) }
