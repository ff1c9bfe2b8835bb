/*
 * An empty abstract class that declares no members and keeps no state.
 */
package com.kakao.i.chatbot.ui;

public abstract class ChatbotUiBaseA {
}
