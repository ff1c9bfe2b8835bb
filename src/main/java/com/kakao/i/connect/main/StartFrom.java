/*
 * Three start points: Main, Result and MediaPlayer. getEntries returns an entries list built once
 * at class load.
 */
package com.kakao.i.connect.main;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StartFrom {
    Main,
    Result,
    MediaPlayer;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<StartFrom> getEntries() {
        return $ENTRIES;
    }
}
