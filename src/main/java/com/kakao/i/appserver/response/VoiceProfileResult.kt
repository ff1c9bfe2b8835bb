/*
 * Holds the Gson model of a voice-profile response with an optional voice_profile object. That
 * object holds a model sequence number, wake-word and speaker-type models, per-device entries and
 * an out_of_date flag.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.request.DevicesInfoBody

data class VoiceProfileResult(
    @SerializedName("voice_profile")
    var voiceProfile: VoiceProfile? = null
) : ApiResult() {
    /**
     * devicesInfo reuses DevicesInfoBody.DeviceInfo, so requests and responses share the aiid,
     * product_type_name, wuw and out_of_date keys.
     */
    @Keep
    data class VoiceProfile(
        @SerializedName("model_seq")
        var modelSeq: Long = 0,

        @SerializedName("models")
        var models: List<Model>? = null,

        @SerializedName("devices_info")
        var devicesInfo: List<DevicesInfoBody.DeviceInfo>? = null,

        @SerializedName("out_of_date")
        var outOfDate: Boolean = false,
    )

    @Keep
    data class Model(
        @SerializedName("wakeup_word")
        var wakeUpWord: String,

        @SerializedName("speaker_type")
        var speakerType: String,
    )
}
