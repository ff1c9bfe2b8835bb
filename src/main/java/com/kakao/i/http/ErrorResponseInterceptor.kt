/*
 * Base interceptor that turns HTTP error responses into callbacks. Codes below 400 are ignored,
 * others are logged, and known codes go to one abstract handler each.
 */
package com.kakao.i.http

import java.net.HttpURLConnection
import timber.log.Timber

abstract class ErrorResponseInterceptor : KakaoIInterceptor() {
    open fun onErrorResponseReceived(statusCode: Int) {}

    abstract fun onUnderMaintenance(code: Int)

    abstract fun onUnauthorized(code: Int)

    abstract fun onUpdateRequired(code: Int)

    abstract fun onAgreementRequired(code: Int)

    abstract fun onInvalidAiid(code: Int)

    abstract fun onAuthError(code: Int)

    override fun onResponse(request: okhttp3.Request, response: okhttp3.Response) {
        response?.apply {
            val statusCode = code
            if (statusCode < 400) {
                return
            }

            Timber.tag(TAG).w(
                    "Error response received: (%d) Request=[%s], Response=[%s]", statusCode, request?.tag(), message
            )
            // Unlisted codes such as 404 or 500 map to null, so they only produce the log line.
            val callback = when (statusCode) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> ::onUnauthorized
                481 -> ::onUpdateRequired
                482 -> ::onAgreementRequired
                483, 484 -> ::onAuthError
                485 -> ::onInvalidAiid
                503 -> ::onUnderMaintenance
                else -> null
            }

            // The specific handler runs first and the generic onErrorResponseReceived hook runs
            // second. Both run only for mapped codes.
            callback?.let {
                it(statusCode)
                onErrorResponseReceived(statusCode)
            }
        }
    }

    companion object {
        private const val TAG = "KakaoIErrorResponse"
    }
}
