/*
 * Wraps a failed call's URL, code, message and optional display text with a handled flag that only
 * setHandled changes, from false to true. The companion checks accept any Throwable; other types
 * count as not handled and match no code.
 */
package com.kakao.i.appserver

import androidx.annotation.Keep

@Keep
class ApiException(
    private val url: String,
    val code: Int,
    message: String,
    val displayMessage: String? = null
) : Exception(message) {
    private var handled = false

    fun setHandled() {
        handled = true
    }

    override fun toString(): String {
        return "ApiException(url='$url', code=$code, handled=$handled, message=$message, displayMessage=$displayMessage)"
    }

    companion object {
        const val MELON_LOGOUT = 10401

        const val LOST_LINK = 10403

        fun isNotHandled(throwable: Throwable): Boolean {
            return throwable !is ApiException || !throwable.handled
        }

        fun isCode(throwable: Throwable, code: Int): Boolean {
            return throwable is ApiException && throwable.code == code
        }
    }
}
