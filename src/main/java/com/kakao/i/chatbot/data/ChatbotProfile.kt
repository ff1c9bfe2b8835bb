package com.kakao.i.chatbot.data

interface ChatbotProfile {
    val id: String

    val name: String

    val imageUrl: String

    /**
     * Maps each Mood to an image URL. This is kept apart from the single imageUrl value.
     */
    val moodImageUrlMap: Map<Mood, String>
}
