/*
 * Caches remote configuration in private shared preferences, keeping each key's JSON string
 * alongside a "-stored-at" timestamp. invalidate checks every key of RemoteConfigs.DATA_TYPE_MAP
 * and fetches all outdated ones in a single request. Each non-blank result is stored, timestamped
 * and reported to that key's listener. getConfig converts a cached entry to the class mapped for
 * its key.
 */
package com.kakao.i.connect.api.appserver.remote

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.kakao.i.appserver.api
import com.kakao.i.appserver.request.RemoteConfigBody
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.appserver.response.RemoteConfigs
import com.kakao.i.connect.ConnectApp
import timber.log.Timber
import io.reactivex.Observable

object RemoteConfigManager {

    private val PREFERENCE_NAME = "${ConnectApp.appContext.packageName}.remoteconfig"
    /**
     * The timestamp for key k is stored under k plus this suffix, beside the JSON stored under k
     * itself.
     */
    private const val STORED_DATE_POSTFIX = "-stored-at"

    private val gson = Gson()
    private val preference: SharedPreferences =
        ConnectApp.appContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
    private val listeners: MutableMap<String, OnRemoteConfigListener> = mutableMapOf()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getConfig(key: String): T? {
        // A key never stored reads as the empty string, so getConfig returns null.
        val json = preference.getString(key, "")
        Timber.tag("remoteconfig").d("$key -> $json")
        return json?.takeIf { it.isNotBlank() }?.let {
            gson.fromJson(it, RemoteConfigField::class.java)
                .getDataAs(gson, RemoteConfigs.DATA_TYPE_MAP[key] as Class<T>)
        }
    }

    /**
     * Returns 0 for a key never timestamped, and that 0 is passed to isOutdated unchanged.
     */
    private fun getStoredAt(key: String) =
        preference.getLong("$key$STORED_DATE_POSTFIX", 0)

    @JvmStatic
    fun invalidate() {
        Timber.d("invalidate called")
        Observable.fromIterable(RemoteConfigs.DATA_TYPE_MAP.keys)
            // Fresh keys are reported to their listener right away; only outdated ones are fetched
            .filter { key ->
                val config = gson.fromJson(preference.getString(key, ""), RemoteConfigField::class.java)
                // Gson returns null for the empty string, so a key with nothing cached counts as
                // outdated.
                val outdated = config?.isOutdated(getStoredAt(key)) ?: true
                if (!outdated) {
                    listeners[key]?.onConfigured(key)
                }
                // If every key is fresh, the collected list is empty and no request is sent.
                outdated
            }
            .toList()
            .filter { it.isNotEmpty() }
            .flatMapObservable { configKeys ->
                api.getRemoteConfigs(
                    RemoteConfigBody(configKeys.toTypedArray())
                )
                    .flatMapObservable { configs ->
                        Observable.fromIterable(configKeys)
                            .map { key ->
                                key to configs.getJsonString(key)
                            }
                            .filter {
                                // Keys left blank in the response keep their old value and
                                // timestamp, and their listener is not called.
                                !it.second.isNullOrBlank()
                            }
                    }
            }
            .subscribe({ (key, value) ->
                preference.edit().putString(key, value).apply()
                setStoredAt(key)
                Timber.d("RemoteConfig[%s] updated : %s", key, value)
                listeners[key]?.onConfigured(key)
            }, {
                Timber.e(it)
            })
    }

    private fun setStoredAt(key: String) {
        preference.edit().putLong("$key$STORED_DATE_POSTFIX", System.currentTimeMillis()).apply()
    }

    fun setOnConfiguredListener(key: String, listener: OnRemoteConfigListener) {
        // Only one listener is kept per key, so registering again replaces the earlier one.
        listeners[key] = listener
    }

    interface OnRemoteConfigListener {
        fun onConfigured(key: String)
    }
}
