/*
 * Success callback for volume adjustment that logs the result's string form at debug level and
 * does nothing else.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.appserver.response.ApiResult
import timber.log.Timber

internal object AdjustVolumeResultLogger : (ApiResult) -> Unit {
    override fun invoke(it: ApiResult) {
        Timber.d(it.toString())
    }
}
