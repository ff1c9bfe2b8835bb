/*
 * Enumerates the four chat bubble kinds and builds their entries list once, when the class
 * initializes.
 */
package com.kakao.i.chatbot.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatBubbleType {
    Mine,
    Yours,
    Notice,
    Blocks;

    public static EnumEntries getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
