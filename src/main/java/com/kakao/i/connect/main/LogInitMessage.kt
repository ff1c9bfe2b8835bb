/*
 * Writes each string it receives to the debug log through Timber.
 */
package com.kakao.i.connect.main

import kotlin.jvm.internal.Lambda
import timber.log.Timber

@Suppress("ClassName")
internal class LogInitMessage : Lambda<Unit>(1), (String) -> Unit {

    override fun invoke(it: String) = Timber.d(it)
}
