/*
 * Keeps one device's do-not-disturb mode and repeating period, read from SystemController, and
 * derives from them whether the mode is active. It registers as a settings listener when created
 * and unregisters in onCleared; an update for the current aiid triggers a reload. Writes go
 * through requestUpdate and do nothing until aiid is set.
 */
package com.kakao.i.connect.device.config

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kakao.i.KakaoI
import com.kakao.i.council.SystemController
import kotlinx.coroutines.launch
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class DeviceDoNotDisturbViewModel : ViewModel(), SystemController.OnSettingsUpdatedListener {
    /**
     * Looked up from KakaoI.suite on every access, not stored.
     */
    private val systemController: SystemController
        get() = KakaoI.suite.systemController

    var aiid: String? = null
        set(value) {
            field = value
            // Setting a non-null id starts a reload; setting null leaves the current values in
            // place.
            value?.run(::reloadSettings)
        }

    private val mode: MutableLiveData<String> = MutableLiveData()
    private val period: MutableLiveData<String> = MutableLiveData()
    val isActivated = MutableLiveData(false)

    init {
        systemController.addListener(this)
    }

    private fun reloadSettings(aiid: String) {
        viewModelScope.launch {
            // Missing settings are stored as empty strings.
            mode.value = systemController.getValue(aiid, "doNotDisturbMode") ?: ""
            period.value = systemController.getValue(aiid, "doNotDisturbRepeatingPeriod") ?: ""
            isActivated.value = DoNotDisturb.isActive(
                mode.value,
                period.value,
                aiid
            )
        }
    }

    private fun requestUpdate(settings: Map<String, String>) {
        // Does nothing while aiid is null.
        aiid?.run {
            viewModelScope.launch {
                systemController.requestUpdate(this@run, settings)
            }
        }
    }

    /**
     * Formats both ends in the device's short localized time style, for example "10:00 PM ~ 7:00
     * AM" in a US locale; returns null when the period does not parse.
     */
    fun getReadableRepeatingPeriod(): String? =
        DoNotDisturb.parseTimePair(period.value)
            ?.run { "${first.format(FORMATTER_LOCALIZED_TIME)} ~ ${second.format(FORMATTER_LOCALIZED_TIME)}" }

    fun getRepeatingPeriod(): String? = period.value

    override fun onCleared() {
        super.onCleared()
        systemController.removeListener(this)
    }

    override fun onSettingsUpdated(aiid: String, settings: Map<String, String>) {
        // Updates for other devices are ignored.
        if (aiid == this.aiid) reloadSettings(aiid)
    }

    fun requestSync(aiid: String) {
        // Shows locally held values first; synced values arrive later through onSettingsUpdated.
        reloadSettings(aiid)
        systemController.requestSyncClient(aiid, "doNotDisturbMode", "doNotDisturbRepeatingPeriod")
    }

    fun toggleMode(toggleOn: Boolean) {
        requestUpdate(
            mapOf("doNotDisturbMode" to if (toggleOn) DoNotDisturbMode.Enabled.value else DoNotDisturbMode.Disabled.value)
        )
    }

    fun updateRepeatingPeriod(period: String) {
        requestUpdate(mutableMapOf<String, String>().apply {
            put("doNotDisturbRepeatingPeriod", period)
            // A blank period is sent alone and leaves the mode unchanged; a non-blank one also
            // switches the mode to Repeating in the same request.
            if (period.isNotBlank()) put("doNotDisturbMode", DoNotDisturbMode.Repeating.value)
        })
    }

    companion object {
        private val FORMATTER_LOCALIZED_TIME = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    }
}
