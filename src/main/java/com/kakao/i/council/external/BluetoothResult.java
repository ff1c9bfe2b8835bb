/*
 * Lists eight outcome kinds as plain constants with no fields, marked @Keep.
 */
package com.kakao.i.council.external;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@Keep
public enum BluetoothResult {
    DISCOVERY_STARTED,
    DISCOVERY_FINISHED,
    UPDATED,
    NO_CONNECTED_DEVICE,
    NO_BONDED_DEVICE,
    REQUEST_NOT_DELIVERED,
    DISCOVERABLE_MODE_STARTED,
    DISCOVERABLE_MODE_STOPPED;

    /**
     * Created once from values() in declaration order, so getEntries follows the order above and
     * returns the same list each time.
     */
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
