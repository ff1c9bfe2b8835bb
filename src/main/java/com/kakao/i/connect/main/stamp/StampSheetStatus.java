/*
 * Gson maps the serialized strings "0" to "3" onto these four states, and each state carries a
 * sortOrder rank.
 */
package com.kakao.i.connect.main.stamp;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

@Keep
public enum StampSheetStatus {
    @SerializedName("0")
    READY(2),
    @SerializedName("1")
    PROGRESS(3),
    @SerializedName("2")
    COMPLETE(1),
    @SerializedName("3")
    DONE(1);

    /**
     * COMPLETE and DONE share 1, so ordering ascending by it puts them first, then READY (2), then
     * PROGRESS (3).
     */
    private final int sortOrder;
    StampSheetStatus(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final int getSortOrder() {
        return sortOrder;
    }

    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
