/*
 * Message body extending DefaultBody in which every field is nullable, so readers must handle
 * absent values.
 */
package com.kakao.i.chatbot.data

import androidx.annotation.Keep
import com.kakao.i.message.DefaultBody

@Keep
internal data class ChatBubbleBody(
    val text: String?,
    val templateType: String?,
    val mood: String?,
    val style: String?,
    val token: String?,
    val data: Map<String, Any>?
) : DefaultBody()
