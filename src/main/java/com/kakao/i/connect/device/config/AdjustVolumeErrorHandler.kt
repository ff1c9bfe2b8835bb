/*
 * Error callback for volume adjustment that only logs the throwable at error level through Timber.
 */
package com.kakao.i.connect.device.config

import timber.log.Timber

internal object AdjustVolumeErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
