/*
 * Orders chatbot rolling messages by their position, ascending, using compareValues.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.api.appserver.response.ChatbotRollingMessage
import java.util.Comparator

internal class ChatbotMessagesPositionComparator<T>
    : Comparator<T> {

    /**
     * Both arguments must be ChatbotRollingMessage instances, or the casts throw
     * ClassCastException.
     */
    override fun compare(o1: T, o2: T) =
        compareValues((o1 as ChatbotRollingMessage).position,
            (o2 as ChatbotRollingMessage).position)
}
