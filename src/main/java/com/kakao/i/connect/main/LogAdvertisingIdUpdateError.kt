/*
 * Logs a failed advertising id update at error level through Timber, with no other handling.
 */
package com.kakao.i.connect.main

import kotlin.jvm.internal.Lambda
import timber.log.Timber

internal class LogAdvertisingIdUpdateError : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
