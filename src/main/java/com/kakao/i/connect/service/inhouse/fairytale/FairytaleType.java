/*
 * Five fairytale categories, each bound at construction to an int constant from R.string that
 * getTitleResId returns unchanged.
 */
package com.kakao.i.connect.service.inhouse.fairytale;

import androidx.annotation.Keep;

import com.kakao.i.connect.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@Keep
public enum FairytaleType {
    OLD(R.string.fairytale_category_old),
    PRINCESS(R.string.fairytale_category_princess),
    GREAT(R.string.fairytale_category_great),
    PRINCE(R.string.fairytale_category_prince),
    SLEEP(R.string.fairytale_category_sleep);

    /**
     * Set once per constant in the enum constructor; for example, OLD always returns
     * R.string.fairytale_category_old.
     */
    private final int titleResId;
    FairytaleType(int titleResId) {
        this.titleResId = titleResId;
    }

    public final int getTitleResId() {
        return titleResId;
    }

    /**
     * Created once from values() in declaration order.
     */
    @NotNull
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
