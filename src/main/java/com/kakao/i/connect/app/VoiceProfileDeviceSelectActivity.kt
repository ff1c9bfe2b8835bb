/*
 * Lets the user pick one of their devices and start voice-profile registration on it. The device
 * list and the current voice profile are loaded together, and each device is shown as a radio
 * item. Pressing the button clears the wake-word state and checks the selected device. If the
 * device's wake-word settings are not cached yet, it asks the device for them, and
 * onSettingsChanged repeats the check when they arrive. Once the current wake word is among the
 * available ones, the device is pinged and registration is sent, leading to the progress screen or
 * a closing dialog.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.kakao.i.KakaoI
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.PingResult
import com.kakao.i.appserver.response.VoiceProfileResult
import com.kakao.i.connect.R
import com.kakao.i.connect.Tracker
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.RadioItem
import com.kakao.i.connect.databinding.ActivitySettingListBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.toViewInjectors
import com.kakao.i.connect.util.WakeWordParser
import com.kakao.i.council.CouncilManager
import com.kakao.i.council.System.SettingKey
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.atomic.AtomicBoolean

class VoiceProfileDeviceSelectActivity : BaseSettingListActivity(), CouncilManager.SettingsListener {

    companion object {

        /**
         * Builds the launch intent, with the screen title put under the "TITLE" extra from a
         * string resource.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, VoiceProfileDeviceSelectActivity::class.java).apply {
                putExtra(
                    "TITLE",
                    context.getString(R.string.voice_profile_device_select_title)
                )
            }
        }
    }

    private var devices: List<Device>? by refreshable()
    /**
     * -1 means no device is selected. getOrNull(-1) returns null, so every lookup of the selected
     * device does nothing until a radio item is tapped.
     */
    private var selectedDeviceIndex: Int by refreshableNotNull(-1)
    private var voiceProfile: VoiceProfileResult.VoiceProfile? by refreshable()

    override val binding by lazy { ActivitySettingListBinding.inflate(layoutInflater) }

    override val logConfig = Tracker.createPage("학습용 기기 선택", "deviceselect", "voiceprofile")

    /**
     * Becomes true only when fetchWakeWords finds a cached available-wake-words setting. It marks
     * that registration can go ahead without asking the device again.
     */
    private val registering = AtomicBoolean(false)

    /** Set once the start button has been pressed, so settings pushes before that are ignored. */
    private val startRequested = AtomicBoolean(false)

    /**
     * Wake-word values read from the council settings for the selected device. They are cleared on
     * each button press.
     */
    private var availableWakeWords: List<String>? = null
    private var customWakeWords: List<String>? = null
    private var wakeWord: String? = null

    override fun onContentChanged() {
        super.onContentChanged()
        binding.button.apply {
            setText(R.string.voice_profile_register_start)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    sendClickLog {
                        action.setName("목소리 학습 시작")
                        action.setId("start")
                    }

                    // Each press starts from a clean state, so wake words cached for an earlier
                    // device or attempt cannot decide this attempt.
                    registering.set(false)
                    startRequested.set(true)
                    availableWakeWords = null
                    customWakeWords = null
                    wakeWord = null

                    checkVoiceProfileStatus()
                    // Wake word settings not known yet: ask the device for them
                    if (!registering.get()) {
                        requestLearning()
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KakaoI.getSuite().councilManager.addSettingsListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        KakaoI.getSuite().councilManager.removeSettingsListener(this)
    }

    override fun onSettingsChanged(aiid: String, settings: Map<String, String>) {
        // Settings pushes only matter after the button press, and only while registration has not
        // started. A push that arrives during an ongoing attempt therefore cannot start a second
        // ping.
        if (startRequested.get() && !registering.get()) {
            checkVoiceProfileStatus()
        }
    }

    override fun loadData() {
        loadDevices()
    }

    override fun createItems(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            // With nothing selected the button stays disabled until a radio item's select callback
            // turns it back on.
            if (selectedDeviceIndex == -1) {
                binding.button.isEnabled = false
            }

            if ((devices ?: emptyList()).isEmpty()) {
                setDescription(getString(R.string.voice_profile_alert_desc_no_device))
                binding.button.isEnabled = false
            } else {
                setDescription(getString(R.string.voice_profile_device_select_desc))
                // The list is known to be non-empty here. Each item's index links it to
                // selectedDeviceIndex and to the voice profile's devicesInfo.
                addAll(toViewInjectors(devices!!.mapIndexed { index, device ->
                    RadioItem(
                        device.deviceProfile.name,
                        { voiceProfile?.devicesInfo?.get(index)?.outOfDate },
                        { selectedDeviceIndex == index },
                        {
                            binding.button.isEnabled = true
                            selectedDeviceIndex = index
                        }
                    )
                }))
            }
        }
    }

    /**
     * Sends two independent requests. The device list and the voice profile arrive separately, and
     * only the profile request reports its errors through showError.
     */
    private fun loadDevices() {
        api.getDevices()
            .subscribeBy(
                // Errors while loading the device list are ignored
                onError = {},
                onSuccess = {
                    devices = it.devices
                })
            .addTo(disposables)

        getVoiceProfileResult()
            .subscribe({ voiceProfileResult ->
                voiceProfile = voiceProfileResult.voiceProfile
            }, this::showError)
            .addTo(disposables)
    }

    private fun fetchWakeWords(aiid: String) {
        val platform = KakaoI.getSuite().councilManager

        // Only a present available-wake-words setting marks registering as true. If it is absent,
        // the caller falls back to requestLearning.
        platform.getSetting(aiid, SettingKey.AVAILABLE_WAKE_WORDS)?.let {
            registering.set(true)
            availableWakeWords = WakeWordParser.parse(it, true)
        }

        platform.getSetting(aiid, SettingKey.CUSTOM_WAKE_WORDS)?.let {
            customWakeWords = WakeWordParser.parse(it)
        }

        platform.getSetting(aiid, SettingKey.WAKE_WORD)?.let {
            // A blank wake word is never stored, so isWakeWordAvailable treats it like a missing
            // one.
            if (!it.isBlank()) {
                wakeWord = it
            }
        }
    }

    private fun showCustomWuwDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.voice_profile_alert_title_common)
            .setMessage(R.string.voice_profile_alert_desc_device_select_custom_wuw)
            .setPositiveButton(R.string.confirm) { _, _ ->
                selectedDeviceIndex = -1
            }
            .show()
    }

    private fun checkVoiceProfileStatus() {
        // No selection or a stale index gives null, and the whole check is skipped.
        devices?.getOrNull(selectedDeviceIndex)?.let { device ->
            val canPing = device.isAlive.also { canPing ->
                if (!canPing) Handler(Looper.getMainLooper()).post { showOfflineAlert() }
            }

            if (canPing) {
                fetchWakeWords(device.idString)

                // Registration goes ahead only when the wake word is in the available list. For
                // example, with available ["a","b"] and wake word "a" it pings, while with wake
                // word "c" it shows the custom wake-word dialog.
                if (registering.get()) {
                    if (isWakeWordAvailable()) {
                        pingAndRegister(device)
                    } else {
                        Handler(Looper.getMainLooper()).post { showCustomWuwDialog() }
                    }
                }
            }
        }
    }

    private fun showOfflineAlert() {
        AlertDialog.Builder(this)
            .setTitle(R.string.kakaomini_offline_title)
            .setMessage(R.string.kakaomini_offline_message)
            .setPositiveButton(R.string.confirm, null)
            .show()
    }

    private fun isWakeWordAvailable(): Boolean {
        // A missing wake word counts as not available.
        val wakeWord = wakeWord ?: return false
        return availableWakeWords.orEmpty().contains(wakeWord)
    }

    private fun pingAndRegister(device: Device?) {
        // The device is addressed as "AIID " followed by its id. Without a device, only the prefix
        // is sent.
        api.ping("AIID ${device?.idString.orEmpty()}")
            .onErrorReturn {
                // Error code 484 is turned into a default PingResult, so it reaches the success
                // handler instead of the offline alert. Any other error is rethrown and ends in
                // showOfflineAlert.
                if (ApiException.isCode(it, 484)) {
                    PingResult()
                } else {
                    throw it
                }
            }
            .subscribe(
                {
                    // Without a ping result the device list is reloaded instead of registering.
                    if (it.result == null) {
                        loadDevices()
                    } else {
                        connectApi.registerVoiceProfile(
                            "AIID ${device?.idString}",
                            "AU ${KakaoI.getAppUserId()}",
                            KakaoI.getAIID(),
                            device?.deviceProfile?.wuw!!,
                            "HeyKakaoV1.voiceRegistration"
                        ).subscribeBy(
                            onError = { e ->
                                if (ApiException.isCode(e, 400)) {
                                    // A 400 from registration closes the flow through the finish
                                    // dialog rather than the generic error display.
                                    showFinishDialog()
                                } else {
                                    showError(e)
                                }
                            },
                            onSuccess = {
                                if (it.code == 200 && it.voiceProfileRegistration.status == "IN_PROGRESS") {
                                    // Only code 200 with status IN_PROGRESS opens the progress
                                    // screen. The first two range entries are passed as its
                                    // bounds, so range must hold at least two values.
                                    startActivity(
                                        VoiceProfileRegisterProgressActivity.newIntent(
                                            this,
                                            device!!.deviceProfile.name,
                                            it.voiceProfileRegistration.progressInfo.range[0],
                                            it.voiceProfileRegistration.progressInfo.range[1]
                                        )
                                    )
                                    // This screen closes so that going back skips it.
                                    finish()
                                } else {
                                    showFinishDialog()
                                }
                            })
                            .addTo(disposables)
                    }
                },
                {
                    showOfflineAlert()
                })
            .addTo(disposables)
    }

    private fun requestLearning() {
        // Asks the selected device to send its settings. The answer comes back through
        // onSettingsChanged, which repeats the status check.
        devices?.getOrNull(selectedDeviceIndex)?.let { device ->
            KakaoI.getSuite().councilManager.requestSettings(device.idString)
        }
    }

    private fun showFinishDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.voice_profile_alert_title_common)
            .setMessage(R.string.voice_profile_alert_desc_common)
            .setPositiveButton(R.string.confirm) { _, _ ->
                finish()
            }
            .show()
    }
}
