/*
 * Lists five request kinds as plain constants, with @Keep keeping them through code shrinking.
 */
package com.kakao.i.council.external;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@Keep
public enum BluetoothRequest {
    START_DISCOVERY,
    CONNECT,
    DISCONNECT,
    REMOVE_BOND,
    START_DISCOVERABLE_MODE;

    /**
     * Built once from values(). Reordering the constants changes both this list and each
     * ordinal().
     */
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
