/*
 * Text chat with no mood, whose bubble type is always Notice.
 */
package com.kakao.i.chatbot.data

internal data class NoticeMessage(override val text: String) : TextChat {
    override val type: ChatBubbleType = ChatBubbleType.Notice
}
