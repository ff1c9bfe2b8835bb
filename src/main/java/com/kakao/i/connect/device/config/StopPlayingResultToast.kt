/*
 * Success callback for stopping playback that shows a short toast with a fixed message.
 */
package com.kakao.i.connect.device.config

import android.widget.Toast
import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R

internal object StopPlayingResultToast : (ApiResult) -> Unit {
    /**
     * The result is not read, so every successful response produces the same toast regardless of
     * its content.
     */
    override fun invoke(it: ApiResult) {
        Toast.makeText(
            ConnectApp.appContext,
            R.string.stopped_playing_selected_device,
            Toast.LENGTH_SHORT,
        ).show()
    }
}
