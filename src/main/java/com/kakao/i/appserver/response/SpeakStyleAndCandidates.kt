package com.kakao.i.appserver.response

import y9.c_2

/**
 * All three values are required, non-null and read-only after construction.
 */
data class SpeakStyleAndCandidates(
    @c_2("current")
    val current: Current,
    @c_2("voice_types")
    val voiceTypes: List<VoiceType>,
    @c_2("tone_types")
    val toneTypes: List<ToneType>
) : ApiResult()
