/*
 * Event pairing an utterance with the byUser flag that marks its sender.
 */
package com.kakao.i.chatbot.data

data class ChatbotSendEvent(
    val utterance: String,
    val byUser: Boolean
)
