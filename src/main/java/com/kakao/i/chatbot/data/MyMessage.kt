/*
 * Text chat with no mood, whose bubble type is always Mine.
 */
package com.kakao.i.chatbot.data

internal data class MyMessage(override val text: String) : TextChat {
    override val type: ChatBubbleType = ChatBubbleType.Mine
}
