/*
 * Logs any throwable it receives at error level through Timber's global logger.
 */
package com.kakao.i.connect.main

import kotlin.jvm.internal.Lambda
import timber.log.Timber

internal object MicUnavailableErrorLogger : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) = Timber.e(it)
}
