/*
 * Serializable text chat with an optional mood, whose bubble type is always Yours.
 */
package com.kakao.i.chatbot.data

import java.io.Serializable

internal data class BotMessage(
    override val text: String,
    override val mood: Mood?
) : TextChat, Emotional, Serializable {
    override val type: ChatBubbleType = ChatBubbleType.Yours
}
