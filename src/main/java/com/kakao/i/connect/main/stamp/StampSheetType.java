/*
 * Names four sheet kinds, which Gson reads and writes as the lowercase @SerializedName strings
 * rather than the constant names.
 */
package com.kakao.i.connect.main.stamp;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.SerializedName;

@Keep
public enum StampSheetType {
    @SerializedName("custom")
    CUSTOM,
    @SerializedName("kids")
    KIDS,
    @SerializedName("tour")
    TOUR,
    @SerializedName("quiz")
    QUIZ;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
