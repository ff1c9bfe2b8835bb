package com.kakao.i.accessory.minilink;

import od.a_2;
import od.b_2;

public enum MiniLinkAction {
    NONE,
    WAKE_UP,
    READ_TALK,
    SEND_TALK,
    OMT,
    TOGGLE_ROUTE;

    /**
     * The result is built once from values(), after every constant exists.
     */
    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = b_2.a(values());
}
