/*
 * Image block holding a URL; width and height default to 0 when unknown.
 */
package com.kakao.i.chatbot.council

class BlockImageLink(
    val imageUrl: String,
    val width: Int = 0,
    val height: Int = 0
) : Block("image_link")
