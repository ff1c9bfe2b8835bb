/*
 * Common contract for chat entries: each one exposes its bubble type.
 */
package com.kakao.i.chatbot.data

interface Chat {
    val type: ChatBubbleType
}
