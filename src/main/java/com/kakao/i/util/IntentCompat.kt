/*
 * Reads typed Parcelable or Serializable extras: on API 33 and later through the class-checked
 * getters, earlier through the untyped getter with a safe cast, so a mismatched type gives null
 * rather than an exception.
 */
package com.kakao.i.util

import android.content.Intent
import android.os.Build
import android.os.Parcelable

import java.io.Serializable

inline fun <reified T : Parcelable> Intent.getParcelableExtraCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(key, T::class.java)
    } else {
        getParcelableExtra<Parcelable>(key) as? T
    }

inline fun <reified T : Serializable> Intent.getSerializableExtraCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, T::class.java)
    } else {
        getSerializableExtra(key) as? T
    }
