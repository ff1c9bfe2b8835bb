/*
 * Shows the device voice and tone choices as two checkbox sections, using option lists stored as
 * JSON in the KakaoI favor preferences. reloadSettings parses those lists and matches the stored
 * values to ids whenever content changes, and loadItems builds the rows from them. A tapped row
 * pushes a VoiceTone into a subject; the onCreate subscription takes at most one per second,
 * updates the shared selection, and hands it to updateVoiceTone. That saves the values, notifies
 * the system controller, requests a spoken preview and rebuilds the rows.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.appserver.response.ToneType
import com.kakao.i.appserver.response.VoiceType
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleCheckBox
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.util.JsonUtils
import timber.log.Timber
import java.util.concurrent.TimeUnit

class AppVoiceToneSettingsActivity : BaseSettingListActivity() {
    companion object {
        private const val ttsType = "predefined"
        private const val tts = "VOICE_PREVIEW"

        private val LOG: Timber.Tree
            get() = Timber.tag("AppVoiceToneSettingsActivity")

        fun newIntent(context: Context) = Intent(context, AppVoiceToneSettingsActivity::class.java).apply {
            putExtra("TITLE", context.getString(R.string.device_tone))
        }
    }

    override val tiaraPage = Tiara.pageOf("기기 음성 설정", "persona", "appsetting")

    /**
     * Null when the preference is missing or fails to parse, which leaves that section out of
     * loadItems.
     */
    private var availableVoices: List<VoiceType>? = null
    private var availableTones: List<ToneType>? = null

    data class VoiceTone(
        var voiceId: Int? = null,
        var toneId: Int? = null
    )

    /**
     * The reified T lets Gson build a List<T> type at runtime. Any exception, including one from a
     * missing or malformed value, yields null instead of failing.
     */
    private inline fun <reified T> availableTypes(key: String): List<T>? = try {
        JsonUtils.jsonTo<List<T>>(
            KakaoI.getFavor()[key, ""],
            com.google.gson.reflect.TypeToken.getParameterized(List::class.java, T::class.java).type
        )
    } catch (e: Throwable) {
        null
    }

    /**
     * Reads the stored string under key and returns the first element whose predicate result
     * equals it. If nothing matches, it falls back to the first element, so it returns null only
     * for an empty list.
     */
    private fun <T> currentType(types: List<T>, key: String, predicate: T.() -> String?): T? {
        val value = KakaoI.getFavor()[key, ""]
        return types.findOrFirst { predicate(it) == value }
    }

    // Falls back to the first element when nothing matches.
    private fun <T> List<T>.findOrFirst(predicate: (T) -> Boolean) = find(predicate) ?: firstOrNull()

    private fun reloadSettings() {
        availableVoices = availableTypes<VoiceType>("availableVoiceTypes")
        availableTones = availableTypes<ToneType>("availableToneTypes")
        // For example, if the stored voiceType is not in the list, the first voice's id becomes
        // current.
        currentVoiceTone.voiceId = availableVoices?.let { currentType(it, "voiceType") { value }?.id }
        currentVoiceTone.toneId = availableTones?.let { currentType(it, "toneType") { value }?.id }
    }

    /**
     * The shared selection that the checked lambdas read. It is written by reloadSettings and by
     * the onCreate subscription.
     */
    private val currentVoiceTone = VoiceTone()

    private val valueChangedSubject = io.reactivex.subjects.PublishSubject.create<VoiceTone>()

    private fun updateVoiceTone(changed: VoiceTone) {
        // Because findOrFirst falls back, an id that is null or unknown resolves to the first
        // entry's value.
        val voiceType = availableVoices?.findOrFirst { it.id == changed.voiceId }?.value
        val toneType = availableTones?.findOrFirst { it.id == changed.toneId }?.value
        KakaoI.getFavor()["voiceType"] = voiceType
        KakaoI.getFavor()["toneType"] = toneType

        val aiid = KakaoI.getAIID()
        KakaoI.suite.systemController.requestUpdateVoiceTone(aiid!!, voiceType, toneType)

        // A preview is requested only when both values resolved. Failures, including the 5 second
        // timeout, are shown and logged, while success is ignored.
        if (voiceType != null && toneType != null) {
            disposables.add(
                api.voiceTonePreview("AIID $aiid", voiceType, toneType, ttsType, tts)
                    .compose(bindToLifecycle<ApiResult>())
                    .timeout(5000, TimeUnit.MILLISECONDS)
                    .subscribe({}, {
                        showError(it)
                        Timber.e(it)
                    })
            )
        }

        // Rebuilds the rows so their checked lambdas re-read the updated currentVoiceTone.
        reloadItems()
    }

    /**
     * Each tap emits the tapped id paired with the other dimension's current id, so one change
     * never clears the other.
     */
    override fun loadItems() = mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
        availableVoices?.run {
            val items = map { current ->
                SimpleCheckBox(
                    title = current.name,
                    checked = { current.id == currentVoiceTone.voiceId },
                    action = {
                        valueChangedSubject.onNext(VoiceTone(current.id, currentVoiceTone.toneId))
                        trackClick {
                            click.copy = "목소리 설정"
                            click.layer("voice")
                        }
                    }
                )
            }
            add(SectionHeader(R.string.voice_type_settings))
            addAll(items.decorateDivider())
            add(Margin(20))
        }

        availableTones?.run {
            val items = map { current ->
                SimpleCheckBox(
                    title = current.name,
                    checked = { current.id == currentVoiceTone.toneId },
                    action = {
                        valueChangedSubject.onNext(VoiceTone(currentVoiceTone.voiceId, current.id))
                        trackClick {
                            click.copy = "말투 설정"
                            click.layer("tone")
                        }
                    }
                )
            }
            add(SectionHeader(R.string.tone_type_settings))
            addAll(items.decorateDivider())
        }
    }

    /**
     * The lists and selection are refreshed before delegating, so later item loading sees the new
     * values.
     */
    override fun onContentChanged() {
        reloadSettings()
        super.onContentChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSubtitle(getString(R.string.description_device_tone))
        disposables.add(
            valueChangedSubject.throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                // Null ids leave the current selection unchanged.
                if (it.voiceId != null) currentVoiceTone.voiceId = it.voiceId
                if (it.toneId != null) currentVoiceTone.toneId = it.toneId
                updateVoiceTone(it)
            }
        )
    }
}
