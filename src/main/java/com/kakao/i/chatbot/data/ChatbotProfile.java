package com.kakao.i.chatbot.data;

import java.util.Map;

public interface ChatbotProfile {
    String getId();

    String getName();

    String getImageUrl();

    /**
     * Maps each Mood to an image URL. This is kept apart from the single getImageUrl value.
     */
    Map<Mood, String> getMoodImageUrlMap();
}
