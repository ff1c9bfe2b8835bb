/*
 * Routes messages at five log levels through Timber under one shared tag, so these log lines can
 * be filtered together.
 */
package com.kakao.i.mediasession

import timber.log.Timber

/**
 * Log of the media session and its notification.
 */
object KakaoIMediaLogger {
    private const val TAG = "KakaoIMedia"

    fun v(message: String) = Timber.tag(TAG).v(message)

    fun d(message: String) = Timber.tag(TAG).d(message)

    fun i(message: String) = Timber.tag(TAG).i(message)

    fun w(message: String) = Timber.tag(TAG).w(message)

    fun e(message: String) = Timber.tag(TAG).e(message)
}
