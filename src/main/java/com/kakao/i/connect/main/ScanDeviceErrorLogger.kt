/*
 * Logs each received throwable at error level through Timber's global forest.
 */
package com.kakao.i.connect.main

import timber.log.Timber

internal object ScanDeviceErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = Timber.e(e)
}
