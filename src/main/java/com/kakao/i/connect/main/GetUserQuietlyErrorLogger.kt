/*
 * Logs any throwable at error level through Timber's global logger and does nothing else.
 */
package com.kakao.i.connect.main

import kotlin.jvm.internal.Lambda
import timber.log.Timber

internal object GetUserQuietlyErrorLogger : Lambda<Unit>(1), Function1<Throwable, Unit> {

        override fun invoke(it: Throwable) = Timber.e(it)
    }
