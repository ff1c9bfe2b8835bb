/*
 * Combines animation Singles into one Boolean result, and turns an Observable that completes into
 * a Single with a fixed value.
 */
@file:JvmName("TransitionsKt")

package com.kakao.i.connect.view.transition

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Completes once all sources succeed, whether they emitted true or false; only errors reach the
 * subscriber.
 */
fun justZipCompletable(vararg array: Single<Boolean>): Completable = justZipSingle(*array).ignoreElement()

// Succeeds with true only when every source emitted true
fun justZipSingle(vararg array: Single<Boolean>): Single<Boolean> {
    // `zipArray` passes an `Object` array, hence the cast; if any source fails, the zip fails and
    // disposes the other sources.
    return Single.zipArray({ values -> values.all { (it as? Boolean) == true } }, *array)
}

/**
 * Waits for the Observable to complete, drops its last value and emits `t`; if it completes
 * without any value, the Single fails with `NoSuchElementException`.
 */
fun <T> Observable<*>.mapLastSingle(t: T): Single<T> = lastOrError().map { t }
