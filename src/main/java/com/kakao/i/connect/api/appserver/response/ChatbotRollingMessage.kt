/*
 * Gson-mapped record of one rolling chatbot message, pairing a required short text with an
 * optional full message, mood, utterance and cycle settings.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChatbotRollingMessage(
    val id: Int,
    val position: Int,
    @SerializedName("short_message")
    val shortMessage: String,
    val message: String?,
    val mood: String?,
    val utterance: String?,
    @SerializedName("hide_utterance")
    val hideUtterane: Int?,
    @SerializedName("rolling_cycle")
    val rollingCycle: Int?
)
