/*
 * Logs the throwable at error level through Timber, and its parameter type also allows null.
 */
package com.kakao.i.connect.main

import kotlin.jvm.internal.Lambda
import timber.log.Timber

internal object UpdateAdvertisingIdErrorLogger : Lambda<Unit>(1), Function1<Throwable?, Unit> {

    override fun invoke(e: Throwable?) = Timber.e(e)
}
