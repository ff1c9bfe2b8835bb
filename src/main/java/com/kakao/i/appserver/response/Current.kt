package com.kakao.i.appserver.response

import json.JsonKey

/**
 * Not an ApiResult, so it maps _message and _code itself.
 */
data class Current(
    @JsonKey("_message") val message: String,
    @JsonKey("voice_type") val voiceType: VoiceType,
    @JsonKey("_code") val code: Int,
    @JsonKey("tone_type") val toneType: ToneType
)
