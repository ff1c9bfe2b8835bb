/*
 * Holds a voice type and a tone type along with its own _message and _code fields, since, unlike
 * the other responses, it does not extend ApiResult.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Current(
    @SerializedName("_message") val message: String,
    @SerializedName("voice_type") val voiceType: VoiceType,
    @SerializedName("_code") val code: Int,
    @SerializedName("tone_type") val toneType: ToneType
)
