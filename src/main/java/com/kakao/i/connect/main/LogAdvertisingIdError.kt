/*
 * Logs each advertising id error through Timber at error level and does nothing else.
 */
package com.kakao.i.connect.main

import kotlin.jvm.internal.Lambda
import timber.log.Timber

@Suppress("ClassName")
internal class LogAdvertisingIdError : Lambda<Unit>(1), (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
