/*
 * Gson-mapped user settings response; its one flag sits in a nested config object.
 */
package com.kakao.i.connect.api.appserver.response

import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult

data class UserConfigResult(
    @SerializedName("config")
    var config: Config
) : ApiResult() {
    /**
     * Custom getter reads config on every access, so it follows later config changes.
     */
    val preserveVoiceData get() = config.preserveVoiceData

    data class Config(
        @SerializedName("preserve_voice_data")
        var preserveVoiceData: Boolean = false
    )
}
