/*
 * Keeps per-device settings in sync between this client and the server for the SystemController
 * message division. Incoming RequestSynchronizeClientState directives go through
 * performRequestSynchronizeClientState. The current device's settings are handed to the suite's
 * systemManager, and other devices' settings are merged into clientSettings. Registered listeners
 * are then told, and a SynchronizeClientState event is sent back. The public request methods build
 * SettingsBody.Setting lists or targets and send events on a fresh coroutine, while getValue reads
 * the current device's options or the clientSettings cache.
 */
package com.kakao.i.council

import com.kakao.i.KakaoI
import com.kakao.i.council.System.CommonOption
import com.kakao.i.http.KakaoIClient
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.Handle
import com.kakao.i.message.SettingsBody
import com.kakao.i.message.SettingsBody.Target
import com.kakao.i.util.EventListenerSupport
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

@Division("SystemController", version = "1.0")
open class SystemController internal constructor(
    protected val kakaoIClient: KakaoIClient
) {

    /**
     * Fired after an incoming synchronize directive, with the target id and the settings map
     * exactly as received, not the merged cache.
     */
    interface OnSettingsUpdatedListener {
        fun onSettingsUpdated(id: String, settings: Map<String, String>)
    }

    enum class TargetType(val value: String) {
        AIID("aiid")
    }

    /**
     * The string value, not the enum name, is what goes into the outgoing events.
     */
    enum class Cause(val value: String) {
        GetInfo("getInfo"),
        UpdateRequired("updateRequired"),
        OnDemanded("onDemanded")
    }

    /**
     * Builds the clientSettings key as lowercased type, a dot and the id, e.g. type "AIID" and id
     * "x1" give "aiid.x1". A null type yields "null.x1".
     */
    internal fun getKey(target: Target) = buildString {
        append("${target.type?.lowercase(Locale.ROOT)}.${target.id}")
    }

    /**
     * Cache of settings for devices other than the current one, keyed by getKey. Merges and
     * snapshots lock on this map.
     */
    internal val clientSettings = mutableMapOf<String, MutableMap<String, String>>()
    private val eventListeners =
        EventListenerSupport(OnSettingsUpdatedListener::class.java, javaClass.classLoader)

    /**
     * Settings for the current AIID go to systemManager and are never cached. Otherwise new keys
     * are merged into an existing entry, overwriting equal keys, or a mutable copy becomes the
     * entry.
     */
    private fun onRequestSynchronizeClient(target: Target, settingMap: Map<String, String>) {
        if (target.id == KakaoI.getAIID()) { // only for current device
            KakaoI.getSuite().systemManager.onRequestSynchronize(settingMap)
        } else synchronized(clientSettings) {
            clientSettings[getKey(target)]?.putAll(settingMap) ?: run {
                clientSettings[getKey(target)] = settingMap.toMutableMap()
            }
        }
    }

    @Handle("RequestSynchronizeClientState")
    private fun performRequestSynchronizeClientState(setting: SettingsBody) {
        // A directive without a target is dropped before any cache change, listener call or reply.
        val target = setting.target ?: return
        val settingMap = setting.settingsMap()
        onRequestSynchronizeClient(target, settingMap)
        target.id?.let {
            eventListeners.fire().onSettingsUpdated(it, settingMap)
        }
        // Runs after the cache merge, so the OnDemanded reply built from the cache already
        // includes these settings.
        onSynchronizeClientState(Cause.OnDemanded, target)
    }

    /**
     * Keeps the map's iteration order. An empty map gives an empty list.
     */
    internal fun toSettingsBody(map: Map<String, String>): List<SettingsBody.Setting> {
        return ArrayList<SettingsBody.Setting>(map.size).apply {
            map.entries.forEach {
                add(SettingsBody.Setting().apply {
                    setKey(it.key)
                    setValue(it.value)
                })
            }
        }
    }

    private fun toTarget(aiid: String, targetType: TargetType = TargetType.AIID) =
        Target().apply {
            setId(aiid)
            setType(targetType.value)
        }

    fun addListener(listener: OnSettingsUpdatedListener) {
        eventListeners.addListener(listener, false)
    }

    fun removeListener(listener: OnSettingsUpdatedListener) {
        eventListeners.removeListener(listener)
    }

    fun invalidate() {
        clientSettings.clear()
    }

    fun requestSyncClient(aiid: String, vararg settings: String) {
        val target = toTarget(aiid)
        // True only if a non-empty cached entry holds every requested key. With no keys requested,
        // any non-empty entry counts.
        val result =
            clientSettings[getKey(target)]?.let { map ->
                if (map.isNotEmpty()) settings.all { map.containsKey(it) }
                else false
            } ?: false
        // Asks with GetInfo when the cache can't answer or the client is disconnected, even if the
        // cache is complete.
        if (!result || !KakaoI.getSuite().kakaoIClient.isConnected) {
            onSynchronizeClientState(Cause.GetInfo, target)
        }
    }

    fun requestUpdate(aiid: String, settings: Map<String, String>) {
        onUpdateClientSettingsRequired(toTarget(aiid), toSettingsBody(settings))
    }

    fun requestUpdateLocation(aiid: String, longitude: Double, latitude: Double) {
        // Double.toString never yields a blank string, so both coordinates are always sent.
        mapOf(
            CommonOption.LONGITUDE.key to longitude.toString(),
            CommonOption.LATITUDE.key to latitude.toString()
        ).filterValues { it.isNotBlank() }
            .takeIf { it.isNotEmpty() }
            ?.run {
                onUpdateClientSettingsRequired(
                    toTarget(aiid),
                    toSettingsBody(this)
                )
            }
    }

    /**
     * A null or blank time zone filters the map to empty, and nothing is sent.
     */
    fun requestUpdateTimeZone(aiid: String, timeZone: String?) {
        mapOf(
            CommonOption.TIMEZONE_CODE.key to (timeZone ?: "")
        ).filterValues { it.isNotBlank() }
            .takeIf { it.isNotEmpty() }
            ?.run {
                onUpdateClientSettingsRequired(
                    toTarget(aiid),
                    toSettingsBody(this)
                )
            }
    }

    fun requestUpdateVoiceTone(aiid: String, voiceType: String?, toneType: String?) {
        mapOf(
            CommonOption.VOICE_TYPE.key to (voiceType ?: ""),
            CommonOption.TONE_TYPE.key to (toneType ?: "")
        ).filterValues { it.isNotBlank() }
            .takeIf { it.isNotEmpty() }
            ?.run {
                onUpdateClientSettingsRequired(
                    toTarget(aiid),
                    toSettingsBody(this)
                )
            }
    }

    fun requestUpdateWUW(
        aiid: String,
        wakeWord: String?,
        wakeUpSensitivity: String? = null
    ) {
        // LinkedHashMap keeps wake word before sensitivity. Either may be sent alone, and nothing
        // is sent if both are null or blank.
        LinkedHashMap<String, String>().apply {
            if (!wakeWord.isNullOrBlank()) put(CommonOption.WAKE_WORD.key, wakeWord)
            if (!wakeUpSensitivity.isNullOrBlank()) put(
                CommonOption.WU_SENSITIVITY.key,
                wakeUpSensitivity
            )
            if (isNotEmpty()) onUpdateClientSettingsRequired(
                toTarget(aiid),
                toSettingsBody(this)
            )
        }
    }

    fun getValue(aiid: String, option: CommonOption): String? {
        // For the current device, the value comes from the CommonOption itself rather than the
        // cache.
        return if (aiid == KakaoI.getAIID()) option.value
        else clientSettings[getKey(toTarget(aiid))]?.get(option.key)
    }

    fun getValue(aiid: String, key: String): String? {
        return if (aiid == KakaoI.getAIID()) {
            // A key that matches no CommonOption returns null for the current device.
            CommonOption.values().find { it.key == key }?.value
        } else clientSettings[getKey(toTarget(aiid))]?.get(key)
    }

    protected fun onSynchronizeClientState(
        from: Cause,
        target: Target,
        defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    ) {
        CoroutineScope(defaultDispatcher).launch {
            // For the current device, systemManager is told OnDemanded whatever the given cause
            // was, and no event is sent here.
            if (KakaoI.getAIID() == target.id) {
                KakaoI.getSuite().systemManager.onSynchronizeState(System.SyncStateFrom.OnDemanded)
            } else {
                // Copies the entry under the lock so the event is built from a stable snapshot.
                var settingsMap = synchronized(clientSettings) {
                    clientSettings[getKey(target)]?.toMap()
                }
                // Sends cached settings only for non-GetInfo causes. A missing entry also sends an
                // empty list.
                val settings = if (settingsMap != null) {
                    // GetInfo requests are sent without the cached settings
                    if (from == Cause.GetInfo) settingsMap = null
                    if (settingsMap != null) {
                        toSettingsBody(settingsMap)
                    } else emptyList()
                } else emptyList()
                kakaoIClient.send(
                    Events.FACTORY.newSystemControllerSynchronizeClientState(
                        from.value,
                        target,
                        settings
                    )
                )
            }
        }
    }

    protected fun onUpdateClientSettingsRequired(
        target: Target,
        settings: List<SettingsBody.Setting>,
        defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    ) {
        // Returns at once. The send runs on a new CoroutineScope, which the caller doesn't track.
        CoroutineScope(defaultDispatcher).launch {
            kakaoIClient.send(
                Events.FACTORY.newSystemControllerUpdateClientSettingsRequired(
                    Cause.UpdateRequired.value,
                    target,
                    settings
                )
            )
        }
    }
}
