/*
 * Each SettingsListener is wrapped in its own SystemController listener. The wrapper is kept in a
 * map so that removal can find and unregister the same wrapper. Reads pass the setting key's
 * option through to the controller.
 */
package com.kakao.i.council

import androidx.annotation.Keep
import com.kakao.i.council.System.SettingKey
import java.util.concurrent.ConcurrentHashMap

/**
 * Device settings by setting key, read through the SystemController, with listeners told when
 * a device's settings change.
 */
@Keep
class CouncilManager(private val systemController: SystemController) {

    @Keep
    interface SettingsListener {
        fun onSettingsChanged(aiid: String, settings: Map<String, String>)
    }

    private val listeners = ConcurrentHashMap<SettingsListener, SystemController.OnSettingsUpdatedListener>()

    fun getSetting(aiid: String, key: SettingKey): String? {
        return systemController.getValue(aiid, key.option)
    }

    fun addSettingsListener(listener: SettingsListener) {
        // Adding a listener that is already present is ignored, so a listener is never wrapped
        // twice.
        if (listeners.containsKey(listener)) return
        val adapter = object : SystemController.OnSettingsUpdatedListener {
            override fun onSettingsUpdated(id: String, settings: Map<String, String>) {
                listener.onSettingsChanged(id, settings)
            }
        }
        listeners[listener] = adapter
        systemController.addListener(adapter)
    }

    fun removeSettingsListener(listener: SettingsListener) {
        // Removing an unknown listener does nothing.
        listeners.remove(listener)?.let { systemController.removeListener(it) }
    }
}
