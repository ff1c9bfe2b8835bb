package com.kakao.i.connect.main.stamp;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import y9.c_2;

@Keep
public enum StampSheetType {
    @c_2("custom")
    CUSTOM,
    @c_2("kids")
    KIDS,
    @c_2("tour")
    TOUR,
    @c_2("quiz")
    QUIZ;

    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
