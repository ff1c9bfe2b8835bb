/*
 * Holds the Gson model of a voice-profile registration response, which nests ProgressInfo inside
 * VoiceProfileRegistration under the voice_registration key. Through ApiResult it also carries the
 * fields shared by other results.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

data class VoiceProfileRegistrationResult(
    @SerializedName("voice_registration")
    var voiceProfileRegistration: VoiceProfileRegistration,
) : ApiResult() {

    @Keep
    data class VoiceProfileRegistration(
        @SerializedName("id")
        var id: String? = null,

        @SerializedName("status")
        var status: String? = null,

        @SerializedName("progress_info")
        var progressInfo: ProgressInfo,

        @SerializedName("updated_at")
        var updatedAt: String? = null,
    )

    /**
     * Reports registration progress as a numeric index, an integer list under range and an
     * optional label. Index defaults to 0 and range defaults to an empty list.
     */
    @Keep
    data class ProgressInfo(
        @SerializedName("index")
        var index: Int = 0,

        @SerializedName("range")
        var range: List<Int> = emptyList(),

        @SerializedName("label")
        var label: String? = null,
    )

}
