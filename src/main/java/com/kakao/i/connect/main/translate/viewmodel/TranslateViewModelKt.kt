/*
 * Adds LiveData helpers: a filtering mediator and a bridge to an RxJava Observable through a
 * lifecycle-bound publisher.
 */
@file:JvmName("TranslateViewModelKt")

package com.kakao.i.connect.main.translate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.toPublisher
import io.reactivex.Observable

fun <T> LiveData<T>.filter(predicate: (T) -> Boolean, onFiltered: (T) -> Unit): LiveData<T> =
    MediatorLiveData<T>().also {
        // Values failing predicate are dropped, and passing ones reach onFiltered before the
        // mediator republishes them.
        it.addSource(this) { value ->
            if (predicate(value)) {
                onFiltered(value)
                it.value = value
            }
        }
    }

inline fun <reified T> LiveData<T>.toObservable(lifecycle: LifecycleOwner) =
    Observable.fromPublisher(toPublisher(lifecycle))
