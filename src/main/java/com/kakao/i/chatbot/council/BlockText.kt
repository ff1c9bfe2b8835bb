/*
 * Text-only block carrying one string; its type is "text".
 */
package com.kakao.i.chatbot.council

class BlockText(
    val text: String
) : Block("text")
