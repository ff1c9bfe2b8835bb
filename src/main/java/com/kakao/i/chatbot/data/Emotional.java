package com.kakao.i.chatbot.data;

/**
 * Anything that carries a Mood, the key type of ChatbotProfile.getMoodImageUrlMap.
 */
public interface Emotional {
    Mood getMood();
}
