/*
 * Five update states, from IDLE to SUCCESS, with a Kotlin EnumEntries list built once from
 * values() and shared through getEntries.
 */
package com.kakao.i.accessory.minilink;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UpdateStatus {
    IDLE, READY, PROGRESS, FAILURE, SUCCESS;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
