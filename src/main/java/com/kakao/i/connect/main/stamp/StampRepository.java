/*
 * Declares the stamp sheet operations as Kotlin suspend functions seen from Java. Each takes a
 * trailing Continuation and returns Object, which is either the result or the coroutine suspension
 * marker.
 */
package com.kakao.i.connect.main.stamp;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StampRepository {

    @NotNull
    Object getBadgeStampSheetList(@NotNull Continuation<? super List<StampSheet>> continuation);

    @NotNull
    Object getAllStampSheetList(@NotNull Continuation<? super List<StampSheet>> continuation);

    /**
     * Creating, updating and deleting a sheet resume with Unit, so the caller gets no sheet back.
     * addStamp and deleteStamp instead resume with a StampSheet.
     */
    @Nullable
    Object createCustomStampSheet(@NotNull CustomStampSheetData data, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object updateCustomStampSheet(@NotNull CustomStampSheetData data, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object deleteStampSheet(int id, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object getStampSheetDetailInfo(int id, @NotNull StampSheetType type, @NotNull Continuation<? super StampSheet> continuation);

    @Nullable
    Object addStamp(int id, @NotNull Continuation<? super StampSheet> continuation);

    @Nullable
    Object deleteStamp(int id, @NotNull Continuation<? super StampSheet> continuation);
}
