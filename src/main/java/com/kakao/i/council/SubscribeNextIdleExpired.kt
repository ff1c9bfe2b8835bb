/*
 * Logs any throwable it receives at error level with a fixed expiry message.
 */
package com.kakao.i.council

import timber.log.Timber

internal object SubscribeNextIdleExpired : (Throwable) -> Unit {
    override fun invoke(it: Throwable) = Timber.e(it, "SubscribeNextIdle expired.")
}
