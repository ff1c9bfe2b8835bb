/*
 * Declares three plain device kinds, and their declaration order fixes each ordinal().
 */
package com.kakao.i.connect.service.inhouse;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DeviceType {
    DEVICE_CLASSIC,
    DEVICE_HEXA,
    META_APP;

    /**
     * Built once from values(), so getEntries hands every caller the same list.
     */
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
