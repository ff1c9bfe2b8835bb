/*
 * Lists two display states, EDIT and PRESENTATION, as plain constants with no fields.
 */
package com.kakao.i.connect.main.translate.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DisplayMode {
    EDIT,
    PRESENTATION;

    /**
     * Created once from values(), and getEntries returns it.
     */
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
