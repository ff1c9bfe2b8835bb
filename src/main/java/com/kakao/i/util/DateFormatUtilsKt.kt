/*
 * Formats epoch milliseconds with formatters cached by pattern, language and zone, defaulting to
 * the device locale and Asia/Seoul.
 */
@file:JvmName("DateFormatUtilsKt")

package com.kakao.i.util

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

fun formatDate(
    epoch: Long,
    formatString: String,
    locale: Locale? = null,
    timeZone: String? = null
): String {
    // Null parts become the text "null", so a null locale and the default locale's language use
    // different keys.
    val id = formatString + locale?.language + timeZone
    return cache.getOrPut(id) {
        SimpleDateFormat(
            formatString,
            locale ?: Locale.getDefault()
        ).apply {
            setTimeZone(TimeZone.getTimeZone(timeZone ?: "Asia/Seoul"))
            cache[id] = this
        }
    }.format(epoch)
}

private val cache = mutableMapOf<String, SimpleDateFormat>()

val RFC3339: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US)
