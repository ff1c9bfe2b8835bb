package com.kakao.i.chatbot.data;

import enums.Entries;
import enums.EntriesFactory;

/**
 * Bubble kinds a Chat can report through getType.
 */
public enum ChatBubbleType {
    Mine,
    Yours,
    Notice,
    Blocks;

    public static Entries getEntries() {
        return entries;
    }

    /**
     * Built once at class load from values(), so it holds every constant declared above.
     */
    private static final Entries entries = EntriesFactory.entries(values());
}
