/*
 * Marks a chat entry that may carry a mood, which can be null.
 */
package com.kakao.i.chatbot.data

interface Emotional {
    val mood: Mood?
}
