/*
 * Settings screen for picking a wake word, and for a device also a wake-up sensitivity, either for
 * this app's own detector or for a device named by the "AIID" extra. onContentChanged records the
 * starting values and loads the word lists: from the local detector and stored favor for the app,
 * or from the system controller's cached values for a device, followed by a sync request. Until a
 * device's available words arrive, onSettingsUpdated re-reads them. The list items only change the
 * current values. onBackPressed compares these with the starting ones, applies any change and
 * returns the changed extras as the result.
 */
package com.kakao.i.connect.device.config

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import com.kakao.i.KakaoI
import com.kakao.i.appserver.response.Device
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SectionHeaderWithBadge
import com.kakao.i.connect.base.item.SimpleCheckBox
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.main.signup.TutorialActivity
import com.kakao.i.connect.util.WakeWordUtils.equalsWakeWord
import com.kakao.i.connect.util.WakeWordUtils.parseWakeWords
import com.kakao.i.connect.util.WakeWordUtils.removeWhitespace
import com.kakao.i.connect.util.extension.isHexa
import com.kakao.i.connect.util.extension.supportsCustomWuw
import com.kakao.i.council.System.CommonOption
import com.kakao.i.council.SystemController
import com.kakao.i.util.StringUtils
import timber.log.Timber

class WUWActivity : BaseSettingListActivity(), SystemController.OnSettingsUpdatedListener {

    private enum class DeviceType {
        APP, MINI, HEXA
    }

    private val deviceType by lazy {
        // The extra holds an enum ordinal; a missing extra reads as 0 (APP), and an out-of-range
        // value such as 5 makes getOrNull return null, which also falls back to APP.
        DeviceType.values().getOrNull(intent.getIntExtra(EXTRA_DEVICE_TYPE, 0)) ?: DeviceType.APP
    }

    private val isAppSetting by lazy {
        // A MINI or HEXA device whose AIID equals this app's own AIID is handled as the app
        // setting, so changes go to the local wakeup detector instead of a device request.
        deviceType == DeviceType.APP || aiid == KakaoI.getAIID()
    }

    private val allowCustomWuw by lazy {
        // The app setting always offers a custom wake word; a device offers one only when the
        // intent says it supports it.
        isAppSetting || intent.getBooleanExtra(EXTRA_ALLOW_CUSTOM_WUW, false)
    }

    private val aiid by lazy { intent.getStringExtra("AIID") }

    /**
     * Gates loadItems: nothing is listed until this is true. It is set at once for the app
     * setting, and for a device only once an AVAILABLE_WAKE_WORDS value is read.
     */
    private var fetched = false

    private var availableWakeWords by autoReload<List<String>?>()
    private var customWakeWords by autoReload<List<String>?>()
    private var currentWakeWord by autoReload<String?>()
    private var currentWuSensitivity = 0

    /**
     * Baseline values captured in onContentChanged; onBackPressed compares the current values
     * against these to decide what changed.
     */
    private var lastWakeWord: String? = null
    private var lastWuSensitivity: Int = 0

    override val tiaraPage by lazy {
        Tiara.pageOf("호출명령어 설정", "wuwsetting").apply {
            common.section = if (isAppSetting) "appsetting" else "devicesetting"
        }
    }

    /**
     * For the app only the wake word is set and sensitivity is ignored. For a device the
     * sensitivity is sent as a string, or null when unchanged. Nothing is sent when aiid is null.
     */
    private fun applyWakeWord(wakeWord: String, sensitivity: Int? = null) {
        if (isAppSetting) {
            KakaoI.getSuite().wakeupDetector.setWakeWord(wakeWord)
        } else {
            aiid?.let {
                KakaoI.getSuite().systemController.requestUpdateWUW(it, wakeWord, sensitivity?.toString())
            }
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()

        setSubtitle(getString(R.string.description_wuw))
        when (deviceType) {
            DeviceType.APP -> with(KakaoI.getSuite().wakeupDetector) {
                lastWakeWord = wakeWord
                lastWuSensitivity = sensitivity.toInt()
            }
            else -> {
                lastWakeWord = intent.getStringExtra("wuw")
                lastWuSensitivity = intent.getIntExtra("wuSensitivity", 0)
            }
        }
        // A missing starting wake word becomes an empty string, which onBackPressed treats as
        // unchanged.
        currentWakeWord = lastWakeWord ?: ""
        currentWuSensitivity = lastWuSensitivity

        Timber.d("lastWuSensitivity = %d", lastWuSensitivity)

        if (isAppSetting) {
            fetched = true
            availableWakeWords = KakaoI.getSuite().wakeupDetector.availableWakeWords()
            customWakeWords = KakaoI.getSuite().favor.get("customWuws", "").parseWakeWords()
        } else {
            // Reads whatever values are already cached so a known device can be listed right away;
            // the sync requested next answers through onSettingsUpdated.
            onWakeWordsFetched()
            aiid?.let {
                KakaoI.getSuite().systemController.requestSyncClient(it, CommonOption.AVAILABLE_WAKE_WORDS.key)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only device settings listen for controller updates; onDestroy removes the listener under
        // the same condition.
        if (!isAppSetting) {
            KakaoI.getSuite().systemController.addListener(this)
        }
    }

    override fun onDestroy() {
        if (!isAppSetting) {
            KakaoI.getSuite().systemController.removeListener(this)
        }
        super.onDestroy()
    }

    override fun onSettingsUpdated(aiid: String, settings: Map<String, String>) {
        // The incoming aiid is not compared. Once fetched is true, later updates are ignored, so
        // they cannot overwrite a selection the user is making.
        if (!fetched) {
            onWakeWordsFetched()
        }
    }

    private fun onWakeWordsFetched() {
        aiid?.let { aiid ->
            KakaoI.getSuite().systemController.run {
                // Only the available-words value marks the data as fetched; custom words, wake
                // word and sensitivity may arrive later or not at all.
                getValue(aiid, CommonOption.AVAILABLE_WAKE_WORDS)?.let {
                    fetched = true
                    availableWakeWords = it.parseWakeWords(true)
                }
                getValue(aiid, CommonOption.CUSTOM_WAKE_WORDS)?.let {
                    customWakeWords = it.parseWakeWords()
                }
                // A blank device wake word and a non-integer sensitivity are skipped, leaving the
                // earlier intent values in place.
                getValue(aiid, CommonOption.WAKE_WORD)?.takeIf { it.isNotBlank() }?.let {
                    lastWakeWord = it
                    currentWakeWord = it
                }
                getValue(aiid, CommonOption.WU_SENSITIVITY)?.toIntOrNull()?.let {
                    lastWuSensitivity = it
                    currentWuSensitivity = it
                }
            }
        }
    }

    private fun syncCustomWakeWords(aiid: String, wakeWords: List<String>) {
        // Custom words are sent comma-joined, e.g. ["one","two"] becomes "one,two".
        KakaoI.getSuite().systemController.requestUpdate(
            aiid, mapOf(CommonOption.CUSTOM_WAKE_WORDS.key to wakeWords.joinToString(","))
        )
    }

    override fun loadItems() = mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
        if (fetched) {
            add(SectionHeader(R.string.set_wake_words))
            // Custom words are dropped when they match an available word once whitespace is
            // removed, e.g. a custom "heythere" is hidden when "hey there" is available. Labels
            // are shown without whitespace, and the check state compares through equalsWakeWord.
            val availableRemovedWhitespace = availableWakeWords.orEmpty().map { it.removeWhitespace() }.toSet()
            addAll(
                (availableWakeWords.orEmpty() + customWakeWords.orEmpty().filter {
                    !availableRemovedWhitespace.contains(it.removeWhitespace())
                }).map { wakeWord ->
                    SimpleCheckBox(wakeWord.removeWhitespace(), { wakeWord.equalsWakeWord(currentWakeWord) }, {
                        // A tap only changes the selection; nothing is applied until the back
                        // press.
                        if (!wakeWord.equalsWakeWord(currentWakeWord)) {
                            currentWakeWord = wakeWord
                        }
                        trackClick {
                            click.copy = "호출명령어"
                            click.layer("wuw")
                        }
                    })
                }.decorateDivider()
            )

            if (allowCustomWuw) {
                add(Margin(20))
                add(SectionHeaderWithBadge(R.string.set_custom_wake_words, R.drawable.img_beta))
                customWakeWords.orEmpty().run {
                    (firstOrNull() ?: "").let { wakeWord ->
                        add(SimpleItem(R.string.wuw_my_wake_word, wakeWord, valueColor = R.color.textColorSecondary, action = {
                            startActivityForResult(EditWuwActivity.newIntent(this@WUWActivity, wakeWord), REQUEST_EDIT_CUSTOM_WUW)
                        }))
                    }
                }
                add(Description(R.string.description_wuw_custom))
            }

            if (!isAppSetting) {
                add(Margin(20))
                add(SectionHeader(R.string.set_wuw_sensitivity))
                // The slider labels only the low, middle and high positions, but it has content
                // descriptions for all five values from -200 to 200.
                add(SensitiveSlider(
                    { currentWuSensitivity },
                    SparseArray<String>().apply {
                        put(WU_SENSITIVITY_LOW, getString(R.string.wuw_sensitivity_low))
                        put(WU_SENSITIVITY_MID, getString(R.string.wuw_sensitivity_medium))
                        put(WU_SENSITIVITY_HIGH, getString(R.string.wuw_sensitivity_high))
                    },
                    SparseArray<String>().apply {
                        put(WU_SENSITIVITY_LOW, getString(R.string.cd_button, getString(R.string.wuw_sensitivity_low)))
                        put(WU_SENSITIVITY_MIDLOW, getString(R.string.cd_button, getString(R.string.wuw_sensitivity_midlow)))
                        put(WU_SENSITIVITY_MID, getString(R.string.cd_button, getString(R.string.wuw_sensitivity_medium)))
                        put(WU_SENSITIVITY_MIDHIGH, getString(R.string.cd_button, getString(R.string.wuw_sensitivity_midhigh)))
                        put(WU_SENSITIVITY_HIGH, getString(R.string.cd_button, getString(R.string.wuw_sensitivity_high)))
                    },
                    {
                        Timber.d("WU_SENSITIVITY is changed(Seekbar) = %d", it)
                        // Stored only; it is sent to the device on the back press.
                        currentWuSensitivity = it
                        trackClick {
                            click.copy = "민감도"
                            click.layer("sensitivity")
                        }
                    }))
                add(Description(R.string.description_wuw_sensitivity))
                add(Margin(20))
                add(SectionHeader(R.string.wuw_usage))
                add(SimpleItem(R.string.wuw_usage_tutorial, action = {
                    trackClick {
                        click.copy = "튜토리얼"
                        click.layer("tutorial")
                    }
                    startActivity(TutorialActivity.newIntent(this@WUWActivity, true, deviceType == DeviceType.HEXA))
                }))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_EDIT_CUSTOM_WUW) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                // The favor store keeps the raw returned string, while the screen and the device
                // use the parsed list.
                data.getStringExtra("wuw")?.let { customWakeWords ->
                    val parsed = customWakeWords.parseWakeWords()
                    this.customWakeWords = parsed
                    // The selection moves to the first new custom word. If the list is empty it
                    // moves to the first available word, or to null when both lists are empty.
                    currentWakeWord = parsed.firstOrNull() ?: availableWakeWords?.firstOrNull()
                    if (isAppSetting) {
                        KakaoI.getSuite().favor.set("customWuws", customWakeWords)
                    } else {
                        aiid?.let { syncCustomWakeWords(it, parsed) }
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @SuppressLint("TimberArgCount")
    override fun onBackPressed() {
        Timber.d("new currentWUW : $currentWakeWord")
        Timber.d("new currentWuSensitivity : $currentWuSensitivity")

        // a blank wake word counts as unchanged
        val isWakeWordUnchanged = !(!StringUtils.equals(lastWakeWord, currentWakeWord) && !StringUtils.isBlank(currentWakeWord))
        // Example: last "A" and current "" give unchanged, and last "A" and current "B" give
        // changed.
        val isSensitivityUnchanged = lastWuSensitivity == currentWuSensitivity

        if (isWakeWordUnchanged && isSensitivityUnchanged) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val data = Intent()

            // The sensitivity extra is added, and sent, only when it changed; otherwise null
            // reaches applyWakeWord and the device request leaves it out.
            val wuSensitivity = currentWuSensitivity.takeIf { !isSensitivityUnchanged }?.also {
                data.putExtra("wuSensitivity", it)
            }

            // The wake word is applied even when only sensitivity changed, re-sending the same
            // word. A null wake word skips applyWakeWord, so a sensitivity change is then returned
            // but not sent.
            if (currentWakeWord != null) {
                val wakeWord = currentWakeWord as String

                applyWakeWord(wakeWord, wuSensitivity)

                wakeWord.takeIf { !isWakeWordUnchanged }?.also {
                    data.putExtra("wuw", it)
                }
            }

            // The result carries only the extras that changed.
            setResult(Activity.RESULT_OK, data)
        }
        // The result is set in both branches before super, which finishes the activity with it.
        super.onBackPressed()
    }

    companion object {
        // intent
        private const val EXTRA_DEVICE_TYPE = "DEVICE_TYPE"
        private const val EXTRA_ALLOW_CUSTOM_WUW = "ALLOW_CUSTOM_WUW"

        // request code
        private const val REQUEST_EDIT_CUSTOM_WUW = 3385

        /**
         * Slider values run from -200 to 200 in steps of 100, with 0 as the middle.
         */
        const val WU_SENSITIVITY_LOW = -200
        const val WU_SENSITIVITY_MIDLOW = -100
        const val WU_SENSITIVITY_MID = 0
        const val WU_SENSITIVITY_MIDHIGH = 100
        const val WU_SENSITIVITY_HIGH = 200

        /**
         * Device entry: the profile's current wake word and sensitivity become the baseline, and
         * the type is HEXA or MINI depending on isHexa.
         */
        fun newIntent(context: Context, device: Device) = Intent(context, WUWActivity::class.java).apply {
            putExtra("TITLE", context.getString(R.string.enable_wake_words))
            putExtra("AIID", device.idString)
            putExtra("wuw", device.deviceProfile.wuw)
            putExtra("wuSensitivity", device.deviceProfile.wuSensitivity)
            putExtra(EXTRA_DEVICE_TYPE, with(device) {
                (if (isHexa) DeviceType.HEXA else DeviceType.MINI).ordinal
            })
            putExtra(EXTRA_ALLOW_CUSTOM_WUW, device.supportsCustomWuw())
        }

        /**
         * App entry: no wake word or sensitivity extras, since for APP onContentChanged reads them
         * from the local detector.
         */
        fun newIntent(context: Context, aiid: String) = Intent(context, WUWActivity::class.java).apply {
            putExtra("TITLE", context.getString(R.string.enable_wake_words))
            putExtra("AIID", aiid)
            putExtra(EXTRA_DEVICE_TYPE, DeviceType.APP.ordinal)
        }
    }
}
