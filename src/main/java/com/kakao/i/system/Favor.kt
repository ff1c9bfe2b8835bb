/*
 * Wraps a SharedPreferences store supplied by a subclass with typed reads and writes that choose
 * the getter or putter from the runtime type of the value. The operator get and set forward to
 * helpers that take an explicit store, so the same type dispatch works on any SharedPreferences.
 * Each write, including a removal, is applied through its own edit block.
 */
package com.kakao.i.system

import android.content.SharedPreferences
import androidx.annotation.Keep
import androidx.core.content.edit
import timber.log.Timber

abstract class Favor {

    abstract val sharedPreferences: SharedPreferences

    companion object {
        val LOG: Timber.Tree get() = Timber.tag("Favor")
    }

    @Keep
    open fun clear() {
        sharedPreferences.edit { clear() }
    }

    @Keep
    fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    fun delete(key: String) {
        sharedPreferences.edit { remove(key) }
    }

    @Keep
    operator fun <T : Any> get(key: String, defaultValue: T): T {
        return get(sharedPreferences, key, defaultValue)
    }

    @Keep
    operator fun set(key: String, o: Any?) {
        set(sharedPreferences, key, o)
    }

    /**
     * The default value's runtime type picks the getter, e.g. get("volume", 5) calls getInt. Any
     * exception, such as a stored value of another type or an unsupported default type, is logged
     * as a warning and the default is returned.
     */
    fun <T : Any> get(preferences: SharedPreferences, key: String, defaultValue: T): T {
        var value = defaultValue
        try {
            when (defaultValue) {
                is String -> value = preferences.getString(key, defaultValue) as T
                is Int -> value = preferences.getInt(key, defaultValue) as T
                is Boolean -> value = preferences.getBoolean(key, defaultValue) as T
                is Float -> value = preferences.getFloat(key, defaultValue) as T
                is Long -> value = preferences.getLong(key, defaultValue) as T
                else -> throw IllegalArgumentException("Unsupported value type : ${defaultValue.javaClass}")
            }
        } catch (e: Exception) {
            LOG.w(e)
        }
        return value
    }

    /**
     * Passing null removes the key. An unsupported type throws to the caller, unlike get, which
     * swallows it.
     */
    fun set(preferences: SharedPreferences, key: String, o: Any?) {
        when (o) {
            null -> preferences.edit { remove(key) }
            is String -> preferences.edit { putString(key, o) }
            is Int -> preferences.edit { putInt(key, o) }
            is Boolean -> preferences.edit { putBoolean(key, o) }
            is Float -> preferences.edit { putFloat(key, o) }
            is Long -> preferences.edit { putLong(key, o) }
            else -> throw IllegalArgumentException("Unsupported value type : ${o.javaClass}")
        }
        LOG.v("put $key to $o")
    }
}
