package com.kakao.i.chatbot.data;

/**
 * A Chat that also carries the text to display.
 */
public interface TextChat extends Chat {
    String getText();
}
