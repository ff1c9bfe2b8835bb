package com.kakao.i.chatbot.data

/**
 * Two events with the same utterance and byUser compare equal as data.
 */
internal data class ChatbotSendEvent(
    val utterance: String,
    val byUser: Boolean
)
