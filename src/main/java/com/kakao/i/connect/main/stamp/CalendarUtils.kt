/*
 * Compares and shifts Calendars by whole days. The compare helpers check year, then month, then
 * day, so time-of-day is ignored. Two instants on the same day give false for both. The plus and
 * minus operators return a shifted copy and leave the receiver unchanged.
 */
package com.kakao.i.connect.main.stamp

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Locale.US keeps month and weekday names in English whatever the device locale; a new formatter
 * is made on each call.
 */
fun Calendar.format(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(time)
fun isAfterDate(cal1: Calendar, cal2: Calendar) =
    cal1[Calendar.YEAR] > cal2[Calendar.YEAR] ||
            (cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
                    (cal1[Calendar.MONTH] > cal2[Calendar.MONTH] ||
                            (cal1[Calendar.MONTH] == cal2[Calendar.MONTH] &&
                                    cal1[Calendar.DAY_OF_MONTH] > cal2[Calendar.DAY_OF_MONTH])))

fun isBeforeDate(cal1: Calendar, cal2: Calendar) =
    cal1[Calendar.YEAR] < cal2[Calendar.YEAR] ||
            (cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
                    (cal1[Calendar.MONTH] < cal2[Calendar.MONTH] ||
                            (cal1[Calendar.MONTH] == cal2[Calendar.MONTH] &&
                                    cal1[Calendar.DAY_OF_MONTH] < cal2[Calendar.DAY_OF_MONTH])))

/**
 * Works on a clone; add rolls over, so shifting across a month or year boundary moves into the
 * neighbouring month or year.
 */
operator fun Calendar.minus(i: Int): Calendar =
    (clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -i) }

operator fun Calendar.plus(i: Int): Calendar =
    (clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, i) }
