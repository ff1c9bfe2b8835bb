/*
 * Combines remote lab feature definitions with the user's saved on/off choices and tracks which
 * features have been shown. load fills remoteConfigs with the visible remote entries and
 * localConfigs with the JSON map stored under LAB_CONFIG. isConfigEnable prefers the saved choice
 * and falls back to the feature's default. setConfigEnable writes the map back as JSON, and
 * updateShowHistory stores the current ids comma-joined so hasNewItems can spot unseen ones. Call
 * load first, because the other methods read its fields.
 */
package com.kakao.i.connect.main.lab

import com.kakao.i.KakaoI
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.util.JsonUtils
import timber.log.Timber

class LabManager {
    var remoteConfigs: Array<RemoteConfigField.Laboratory>? = null
    var localConfigs: MutableMap<String, Boolean>? = null

    @Suppress("UNCHECKED_CAST")
    private fun loadLocalData() =
        (KakaoI.suite.favor[LAB_CONFIG, ""] as String)
            .ifBlank { null }
            ?.let { json -> JsonUtils.jsonTo(json, MutableMap::class.java) as MutableMap<String, Boolean> }

    /**
     * Keeps only the entries marked visible, and yields null when no laboratory config exists.
     */
    private fun loadRemoteData() =
        (RemoteConfigManager.getConfig("laboratory") as Array<RemoteConfigField.Laboratory>?)
            ?.filter { it.visible }
            ?.toTypedArray()

    /**
     * An empty stored value splits into one empty string, so it matches no real id.
     */
    private fun loadShowHistory() =
        (KakaoI.suite.favor[LAB_SHOW_HISTORY, ""] as String).split(",")

    fun hasNewItems(): Boolean {
        val showHistory = loadShowHistory()
        val configsIds = remoteConfigs?.map { it.id }
        // With history "a,b" and ids a, b, c this returns true; with no remote ids it returns
        // false.
        return !configsIds.isNullOrEmpty() && !showHistory.containsAll(configsIds)
    }

    /**
     * Returns false for an id missing from remoteConfigs, even if a local choice was saved for it.
     */
    fun isConfigEnable(id: String): Boolean { return (remoteConfigs ?: return false)
        .firstOrNull { it.id == id }
        ?.let { localConfigs?.get(id) ?: it.isDefaultOn } ?: false }

    fun isEmpty() = remoteConfigs.isNullOrEmpty()
    fun load() {
        Timber.d("LabManager load")
        remoteConfigs = loadRemoteData()
        localConfigs = loadLocalData()
    }

    fun setConfigEnable(id: String, enable: Boolean) {
        (localConfigs ?: loadLocalData() ?: mutableMapOf()).also { localData ->
            localData[id] = enable
            KakaoI.suite.favor[LAB_CONFIG] = JsonUtils.toJson(localData)
            // Rereads the stored JSON so that localConfigs mirrors exactly what was persisted.
            localConfigs = loadLocalData()
        }
    }

    fun updateShowHistory() {
        Timber.d("LabManager updateShowHistory")
        // When remoteConfigs is null, this stores null instead of a joined string.
        KakaoI.suite.favor[LAB_SHOW_HISTORY] = remoteConfigs?.joinToString(",") { it.id }
    }

    companion object {
        private const val LAB_CONFIG = "LAB_CONFIG"
        private const val LAB_SHOW_HISTORY = "LAB_SHOW_HISTORY"
        const val ID_CHAT_BOT = "chatbot"
    }
}
