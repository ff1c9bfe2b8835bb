/*
 * Enumerates four error kinds and exposes them through getEntries as a Kotlin EnumEntries, built
 * once from values() and shared by all callers.
 */
package com.kakao.i.iot;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum ErrorCode {
    NOT_FOUND,
    NO_CONNECTED_DEVICE,
    MULTIPLE_FOUND,
    UNKNOWN;

    private static final EnumEntries<ErrorCode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ErrorCode> getEntries() {
        return $ENTRIES;
    }
}
