/*
 * Six accessory actions, from NONE to TOGGLE_ROUTE, with a Kotlin EnumEntries list built once from
 * values() for callers that want entries.
 */
package com.kakao.i.accessory.minilink;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MiniLinkAction {
    NONE,
    WAKE_UP,
    READ_TALK,
    SEND_TALK,
    OMT,
    TOGGLE_ROUTE;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
