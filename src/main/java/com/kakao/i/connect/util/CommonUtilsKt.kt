/*
 * Top-level helpers for minutes:seconds formatting, a leading-edge throttle for flows, and the
 * app's package ID.
 */
@file:JvmName("CommonUtilsKt")

package com.kakao.i.connect.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.concurrent.TimeUnit

const val APP_ID_KAKAO_I_CONNECT = "com.kakao.i.connect"

/**
 * Minutes are not wrapped at 60, so 3,725,000 ms gives "62:05".
 */
fun Number.millisToReadableTime(format: String = "%02d:%02d"): String {
    val ms = toLong()
    val m = TimeUnit.MILLISECONDS.toMinutes(ms)
    val s = TimeUnit.MILLISECONDS.toSeconds(ms) % 60
    return String.format(format, m, s)
}

fun Number.secondsToReadableTime(format: String = "%02d:%02d"): String =
        toLong().let {
            TimeUnit.SECONDS.toMillis(it).millisToReadableTime(format)
        }

/**
 * The first item always passes; later ones pass only after more than windowDuration ms of
 * wall-clock time, tracked separately for each collector.
 */
fun <T> Flow<T>.throttleFirst(windowDuration: Long) = flow {
    var lastEmissionTime = 0L
    collect { upstream ->
        val currentTime = System.currentTimeMillis()
        val mayBeEmit = currentTime - lastEmissionTime > windowDuration
        if (mayBeEmit) {
            lastEmissionTime = currentTime
            emit(upstream)
        }
    }
}
