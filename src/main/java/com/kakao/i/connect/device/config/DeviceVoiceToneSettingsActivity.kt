/*
 * Shows a device's available voices and tones as two checkbox lists and sends the user's choice to
 * that device. Values are read from the system controller for the AIID taken from the intent,
 * parsed from JSON into option lists, and matched against the current values to fill
 * currentVoiceTone. A click pushes a VoiceTone into a throttled subject, whose subscriber merges
 * it, requests the update, asks for a preview and rebuilds the list. A settings-updated callback
 * for the same AIID reloads values and items; the listener is registered from onResume and removed
 * in onDestroy.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.ToneType
import com.kakao.i.appserver.response.VoiceType
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleCheckBox
import com.kakao.i.council.System.CommonOption
import com.kakao.i.council.SystemController
import com.kakao.i.util.JsonUtils
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

class DeviceVoiceToneSettingsActivity : BaseSettingListActivity(), SystemController.OnSettingsUpdatedListener {
    companion object {
        private const val tts = "VOICE_PREVIEW"
        private const val ttsType = "predefined"

        /**
         * Builds the launching intent; onContentChanged reads the AIID extra back, and the TITLE
         * extra carries the screen title string.
         */
        fun newIntent(context: Context, aiid: String): Intent {
            return Intent(context, DeviceVoiceToneSettingsActivity::class.java).apply {
                putExtra("AIID", aiid)
                putExtra("TITLE", context.getString(R.string.device_tone))
            }
        }
    }

    /**
     * A pair of selected ids; a null field in an emitted value leaves that part of
     * currentVoiceTone unchanged when merged.
     */
    data class VoiceTone(
        var voiceId: Int? = null,
        var toneId: Int? = null
    )

    override val tiaraPage: Tiara.Event = Tiara.pageOf("기기 음성 설정", "persona", "devicesetting")
    private var aiid: String = ""
    private var availableVoices: List<VoiceType>? = null
    private var availableTones: List<ToneType>? = null
    /**
     * The ids the checkbox predicates compare against, filled by reloadSettings and by the click
     * subscriber.
     */
    val currentVoiceTone = VoiceTone()
    private val valueChangedSubject = PublishSubject.create<VoiceTone>()

    // Returns the first element matching the predicate, or the list's first element otherwise.
    // An empty list gives null.
    private fun <T> List<T>.findOrFirst(predicate: (T) -> Boolean): T? {
        return find(predicate) ?: firstOrNull()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSubtitle(getString(R.string.description_device_tone))
        // throttleFirst drops further values for one second after one is accepted, so three taps
        // within 1000 ms send one update and one preview.
        valueChangedSubject
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { voiceTone ->
                voiceTone.voiceId?.let { currentVoiceTone.voiceId = it }
                voiceTone.toneId?.let { currentVoiceTone.toneId = it }
                // updateVoiceTone receives the emitted value itself, not the merged one; a null id
                // there falls back to the first available option.
                updateVoiceTone(voiceTone)
            }
            .addTo(disposables)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        // Without the extra, aiid keeps its empty default.
        intent.getStringExtra("AIID")?.let { aiid = it }
        reloadSettings()
        reloadItems()
        KakaoI.getSuite().systemController.requestSyncClient(aiid)
    }

    override fun onResume() {
        super.onResume()
        KakaoI.getSuite().systemController.addListener(this@DeviceVoiceToneSettingsActivity)
    }

    override fun onDestroy() {
        KakaoI.getSuite().systemController.removeListener(this@DeviceVoiceToneSettingsActivity)
        super.onDestroy()
    }

    override fun onSettingsUpdated(aiid: String, settings: Map<String, String>) {
        // Callbacks for other devices are ignored.
        if (this.aiid == aiid) {
            reloadSettings()
            reloadItems()
        }
    }

    /**
     * When the current value is missing or not in the list, the first entry is selected; a stored
     * voice absent from [A, B] selects A. Missing JSON leaves the list null, which hides its
     * section in loadItems.
     */
    private fun reloadSettings() {
        val systemController = KakaoI.getSuite().systemController
        val voiceType = systemController.getValue(aiid, CommonOption.VOICE_TYPE)
        val toneType = systemController.getValue(aiid, CommonOption.TONE_TYPE)

        availableVoices = systemController.getValue(aiid, CommonOption.AVAILABLE_VOICE_TYPES)?.let { json ->
            val type: Type = TypeToken.getParameterized(List::class.java, VoiceType::class.java).type
            JsonUtils.jsonTo<List<VoiceType>>(json, type)?.also {
                currentVoiceTone.voiceId = it.findOrFirst { item -> item.value == voiceType }?.id
            }
        }
        availableTones = systemController.getValue(aiid, CommonOption.AVAILABLE_TONE_TYPES)?.let { json ->
            val type: Type = TypeToken.getParameterized(List::class.java, ToneType::class.java).type
            JsonUtils.jsonTo<List<ToneType>>(json, type)?.also {
                currentVoiceTone.toneId = it.findOrFirst { item -> item.value == toneType }?.id
            }
        }
    }

    private fun updateVoiceTone(voiceTone: VoiceTone) {
        // Translates the ids back to the values the controller takes; with no matching id, the
        // first option's value is sent.
        val voiceType = availableVoices?.findOrFirst { item -> item.id == voiceTone.voiceId }?.value
        val toneType = availableTones?.findOrFirst { item -> item.id == voiceTone.toneId }?.value
        KakaoI.getSuite().systemController.requestUpdateVoiceTone(aiid, voiceType, toneType)
        Toast.makeText(this@DeviceVoiceToneSettingsActivity, R.string.saved_device_voice_tone, Toast.LENGTH_SHORT).show()
        // The preview is requested only when both values resolved. It times out after 5 seconds,
        // errors are shown and logged, and bindToLifecycle ties the call to the activity's
        // lifecycle.
        if (voiceType != null && toneType != null) {
            api.voiceTonePreview("AIID $aiid", voiceType, toneType, ttsType, tts)
                .compose(bindToLifecycle())
                .timeout(5000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // no-op
                }, {
                    showError(it)
                    timber.log.Timber.e(it)
                })
        }
        // Rebuilding makes the checkbox predicates read the merged currentVoiceTone.
        reloadItems()
    }

    /**
     * Builds the voice section and then the tone section, each left out when its list is null.
     * Checked state is a lambda, so it is evaluated against currentVoiceTone at bind time.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val items = mutableListOf<SettingsAdapter.ViewInjector<*>>()

        availableVoices?.let { voiceTypes ->
            items.add(SectionHeader(R.string.voice_type_settings))
            items.addAll(
                voiceTypes.map { voiceType ->
                    SimpleCheckBox(
                        voiceType.name,
                        { voiceType.id == currentVoiceTone.voiceId },
                        {
                            // Pairs the clicked voice with the current tone so the value sent
                            // carries both ids.
                            valueChangedSubject.onNext(VoiceTone(voiceId = voiceType.id, currentVoiceTone.toneId))
                            trackClick {
                                click.copy = "목소리 설정"
                                click.layer("voice")
                            }
                        }
                    )
                }.decorateDivider()
            )
            // Separates the voice section from the tone section that follows.
            items.add(Margin(20))
        }

        availableTones?.let { toneTypes ->
            items.add(SectionHeader(R.string.tone_type_settings))
            items.addAll(
                toneTypes.map { toneType ->
                    SimpleCheckBox(
                        toneType.name,
                        { toneType.id == currentVoiceTone.toneId },
                        {
                            valueChangedSubject.onNext(VoiceTone(currentVoiceTone.voiceId, toneId = toneType.id))
                            trackClick {
                                click.copy = "말투 설정"
                                click.layer("tone")
                            }
                        }
                    )
                }.decorateDivider()
            )
        }

        return items
    }
}
