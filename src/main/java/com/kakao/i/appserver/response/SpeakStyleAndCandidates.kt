/*
 * Holds the current speaking style together with the voice types and tone types the response
 * offers as candidates.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class SpeakStyleAndCandidates(
    @SerializedName("current")
    val current: Current,
    @SerializedName("voice_types")
    val voiceTypes: List<VoiceType>,
    @SerializedName("tone_types")
    val toneTypes: List<ToneType>
) : ApiResult()
