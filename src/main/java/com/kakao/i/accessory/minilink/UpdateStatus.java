package com.kakao.i.accessory.minilink;

import od.a_2;
import od.b_2;

/**
 * getEntries always returns the one value built from values() at class load.
 */
public enum UpdateStatus {
    IDLE, READY, PROGRESS, FAILURE, SUCCESS;

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = b_2.a(values());
}
