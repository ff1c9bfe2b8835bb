/*
 * Holds a chat room's optional title and its ordered chat entries, and reports whether any real
 * conversation message is present.
 */
package com.kakao.i.chatbot.data;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChatRoom {
    private final ArrayList<Chat> history = new ArrayList<>();
    private String title;

    /** Whether the history holds at least one bot or user message. */
    public final boolean getHasMessage() {
        ArrayList<Chat> history = this.history;

        boolean hasMessage;
        if (history.isEmpty()) {
            hasMessage = false;
        } else {
            hasMessage = false;
            Iterator<Chat> iterator = history.iterator();

            while (iterator.hasNext()) {
                Chat chat = iterator.next();
                // Only BotMessage and MyMessage count, so a history holding nothing but other Chat
                // kinds reports false; the loop stops at the first match.
                if (chat instanceof BotMessage || chat instanceof MyMessage) {
                    hasMessage = true;
                    break;
                }
            }
        }

        return hasMessage;
    }

    /**
     * Returns the live list, so callers change the room's history directly.
     */
    public final ArrayList<Chat> getHistory() {
        return this.history;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
