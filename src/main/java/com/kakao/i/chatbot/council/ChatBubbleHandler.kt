/*
 * Handles ChatBubble Render directives by turning the body into one message on the shared subject.
 * Text becomes a BotMessage, and a list of blocks becomes a BlocksMessage. Both carry the mood
 * derived from body.mood.
 */
package com.kakao.i.chatbot.council

import com.kakao.i.chatbot.data.BlocksMessage
import com.kakao.i.chatbot.data.BotMessage
import com.kakao.i.chatbot.data.ChatBubbleBody
import com.kakao.i.chatbot.data.Mood
import com.kakao.i.message.Division
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.MetaInfo

import io.reactivex.subjects.PublishSubject

import timber.log.Timber

@Division("ChatBubble", version = "1.2")
internal class ChatBubbleHandler(private val subject: PublishSubject<Any>) {

    @Handle("Render")
    private fun performRender(body: ChatBubbleBody, metaInfo: MetaInfo, header: Header) {
        Timber.i("performRenderInstruction: $body")

        val mood = Mood.of(body.mood)
        val rawData = body.data
        val rawBlocks = rawData?.get("blocks")

        // Plain text is only rendered when no blocks entry is present at all
        if (rawBlocks == null) {
            body.text?.let {
                val text = when {
                    // Blank or whitespace-only text emits nothing.
                    it.isBlank() -> null
                    else -> it
                }
                text?.apply {
                    subject.onNext(BotMessage(text, mood))
                }
            }
        } else if (rawBlocks is Iterable<*>) {
            // Entries that are not maps, or that parseBlock rejects, are skipped. For example, [a
            // valid text block, "x", a block of unknown type] yields one BlockText. A blocks entry
            // that is not iterable emits nothing, even when text is set.
            val blocks: List<Block>? = rawBlocks
                .mapNotNull { it as? Map<*, *> }
                .map { @Suppress("UNCHECKED_CAST") (it as Map<String, Any?>) }
                .mapNotNull { parseBlock(it) }
                .let {
                    when {
                        it.isEmpty() -> null
                        else -> it
                    }
                }

            // An empty result sends no message rather than an empty BlocksMessage.
            blocks?.let {
                subject.onNext(BlocksMessage(it, mood))
            }
        }
    }

}
