/*
 * Chat entry carrying a list of blocks and an optional mood, always shown as a Blocks bubble.
 */
package com.kakao.i.chatbot.data

import com.kakao.i.chatbot.council.Block

internal data class BlocksMessage(
    val blocks: List<Block>,
    override val mood: Mood?
) : Chat, Emotional {
    override val type: ChatBubbleType = ChatBubbleType.Blocks
}
