/*
 * Logs an error and then clears the KakaoI user properties, in that order, for each failure.
 */
package com.kakao.i.connect.main

import com.kakao.i.KakaoI
import kotlin.jvm.internal.Lambda
import timber.log.Timber

@Suppress("ClassName")
internal class LogAndDisposeHandler : Lambda<Unit>(1), (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        Timber.e(it)
        KakaoI.disposeUserProperties()
    }
}
