/*
 * Builds observable property delegates that store a value and run a no-argument callback after
 * each assignment. One variant allows null and the other is for non-null types.
 */
package com.kakao.i.extension

import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object Delegates {

    fun <T> afterChanged(
            value: T? = null,
            onChange: () -> Unit
    ): ReadWriteProperty<Any?, T?> {
        // The callback receives neither the old nor the new value, and it runs even when the same
        // value is assigned again.
        return object : ObservableProperty<T?>(value) {
            override fun afterChange(property: KProperty<*>, oldValue: T?, newValue: T?) {
                onChange()
            }
        }
    }

    fun <T> afterChangedForNonNull(
            value: T,
            onChange: () -> Unit
    ): ReadWriteProperty<Any?, T> {
        return object : ObservableProperty<T>(value) {
            override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
                onChange()
            }
        }
    }
}
