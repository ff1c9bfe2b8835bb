/*
 * Two content kinds, each pairing a lowercase string with an int from R.string given at
 * construction.
 */
package com.kakao.i.connect.service.inhouse.kongsuni;

import com.kakao.i.connect.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum KongsuniContentType {
    FAIRYTALE("fairytale", R.string.kongsuni_contents_category_fairytale),
    SONG("song", R.string.kongsuni_contents_category_song);

    /**
     * Differs from name(): FAIRYTALE.getValue() returns "fairytale", while FAIRYTALE.name()
     * returns "FAIRYTALE".
     */
    private final String value;
    private final int titleResId;
    KongsuniContentType(String value, int titleResId) {
        this.value = value;
        this.titleResId = titleResId;
    }

    public final int getTitleResId() {
        return titleResId;
    }

    public final String getValue() {
        return value;
    }


    /**
     * Computed once from values() and returned by getEntries.
     */
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
