/*
 * Wraps a required list of ChatbotRollingMessage contents in an ApiResult response.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult

@Keep
data class ChatBotMessagesResult(val contents: List<ChatbotRollingMessage>) : ApiResult()
