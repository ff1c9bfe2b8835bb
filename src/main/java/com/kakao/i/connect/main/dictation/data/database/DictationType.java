/*
 * Two dictation kinds, RECORD and UPLOAD; getEntries returns an entries list built once from
 * values().
 */
package com.kakao.i.connect.main.dictation.data.database;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DictationType {
    RECORD,
    UPLOAD;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DictationType> getEntries() {
        return $ENTRIES;
    }
}
