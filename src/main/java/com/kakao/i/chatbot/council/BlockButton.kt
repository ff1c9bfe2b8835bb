/*
 * Button block that pairs label text with an optional Action; its type is "button".
 */
package com.kakao.i.chatbot.council

class BlockButton(
    val text: String,
    val action: Action?
) : Block("button")
