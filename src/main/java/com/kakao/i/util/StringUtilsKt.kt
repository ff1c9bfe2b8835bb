/*
 * Keeps the first min(6, length/2) characters and replaces the rest with asterisks, so
 * "abcdefghij" becomes "abcde*****".
 */
@file:JvmName("StringUtilsKt")

package com.kakao.i.util

import kotlin.math.min

fun String.maskWithAsterisks(): String {
    val position = min(6, length / 2)
    return replaceRange(position, length, "*".repeat(length - position))
}
