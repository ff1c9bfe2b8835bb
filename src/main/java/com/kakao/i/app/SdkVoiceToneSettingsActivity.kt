/*
 * Shows the voice types and tone types stored as JSON in the favor store, lets the user pick one
 * of each, and applies the choice. onCreate builds the rows. Each row's click sends a proposed
 * VoiceTone into a PublishSubject. Its single subscriber limits the rate, updates the shared
 * currentVoiceTone, saves both values, asks the system controller to update, requests a preview,
 * and redraws the list. All subscriptions go into compositeDisposable, which onDestroy disposes.
 */
package com.kakao.i.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import com.kakao.i.KakaoI
import com.kakao.i.R
import com.kakao.i.app.items.CheckItem
import com.kakao.i.app.items.Margin
import com.kakao.i.app.items.SectionHeader
import com.kakao.i.app.items.TextItem
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.ToneType
import com.kakao.i.appserver.response.VoiceType
import com.kakao.i.databinding.KakaoiSdkActivityDefaultListBinding
import com.kakao.i.util.JsonUtils
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SdkVoiceToneSettingsActivity : BaseActivity() {

    /**
     * Holds the selected ids. Either is null when its list is missing or empty. As a data class it
     * compares by value, which distinctUntilChanged relies on.
     */
    data class VoiceTone(
            val voiceTypeId: Int?,
            val toneTypeId: Int?
    )

    internal lateinit var binding: KakaoiSdkActivityDefaultListBinding
    var compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KakaoiSdkActivityDefaultListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A fresh container for this onCreate. onDestroy disposes it.
        compositeDisposable = CompositeDisposable()

        // Carries the selections proposed by the click handlers to the one subscriber below, so
        // every change goes through the same rate limit and save path.
        val subject = PublishSubject.create<VoiceTone>()

        showNavigationButton {
            finish()
            clickStat("뒤로가기")
        }

        val aiid = KakaoI.getAIID()

        // 목소리 타입과 톤 타입 설정

        val availableVoiceTypes = availableTypes<VoiceType>("availableVoiceTypes")
        val availableToneTypes = availableTypes<ToneType>("availableToneTypes")
        // takeIf keeps empty lists away from currentType, whose last() fallback would throw on an
        // empty list.
        val currentVoiceType = availableVoiceTypes?.takeIf { it.isNotEmpty() }?.run {
            currentType("voiceType") { it.value }
        }
        val currentToneType = availableToneTypes?.takeIf { it.isNotEmpty() }?.run {
            currentType("toneType") { it.value }
        }
        // The check rows and the subscriber both capture this. Only the subscriber assigns it.
        var currentVoiceTone = VoiceTone(currentVoiceType?.id, currentToneType?.id)

        binding.recyclerView.also { v ->
            val items = mutableListOf<KKAdapter.ViewInjector>()
            items.add(Margin(30))
            items.add(TextItem(getString(R.string.kakaoi_sdk_tone_type_info)))

            items.add(Margin(20))

            // The section is left out when the stored JSON is missing or could not be parsed.
            if (availableVoiceTypes != null) {
                val voiceItems = availableVoiceTypes.map { voiceType ->
                    fun isSelected() = currentVoiceTone.voiceTypeId == voiceType.id
                    CheckItem(
                            voiceType.name,
                            ::isSelected
                    ) {
                        // Only proposes a value. currentVoiceTone changes once the subscriber
                        // accepts it.
                        subject.onNext(currentVoiceTone.copy(voiceTypeId = voiceType.id))
                        clickStat(
                                "목소리 설정",
                                voiceType.name
                        )
                    }
                }
                items.add(SectionHeader(getString(R.string.kakaoi_sdk_voice_type_settings)))
                items.addAll(voiceItems.decorateDivider())
                items.add(Margin(20))
            }
            if (availableToneTypes != null) {
                val toneItems = availableToneTypes.map { toneType ->
                    fun isSelected() = currentVoiceTone.toneTypeId == toneType.id
                    CheckItem(
                            toneType.name,
                            ::isSelected
                    ) {
                        subject.onNext(currentVoiceTone.copy(toneTypeId = toneType.id))
                        clickStat(
                                "말투 설정",
                                toneType.name
                        )
                    }
                }
                items.add(SectionHeader(getString(R.string.kakaoi_sdk_tone_type_settings)))
                items.addAll(toneItems.decorateDivider())
            }
            v.adapter = KKAdapter.newInstance(items)
        }

        // throttleFirst passes the first value and drops the rest within 1000 ms. For example,
        // clicks at 0, 400 and 1200 ms let the 0 and 1200 values through. distinctUntilChanged
        // then drops a re-pick of the same pair.
        subject.throttleFirst(1000, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribe {
                    currentVoiceTone = it

                    val voiceType = availableVoiceTypes?.firstOrNull { v -> v.id == it.voiceTypeId }?.value
                    val toneType = availableToneTypes?.firstOrNull { v -> v.id == it.toneTypeId }?.value
                    // Both ids must resolve to a stored value. If the tone list is absent,
                    // toneTypeId is null, so toneType is null, and nothing is saved, sent or
                    // redrawn.
                    if (voiceType != null && toneType != null) {
                        KakaoI.getFavor()["voiceType"] = voiceType
                        KakaoI.getFavor()["toneType"] = toneType

                        KakaoI.getSuite().systemController.requestUpdateVoiceTone(KakaoI.getAIID(), voiceType, toneType)

                        // A successful result is not used. An error, or no answer within 5000 ms,
                        // is logged, and a toast is posted to the main thread, because the error
                        // may arrive on another thread.
                        api.voiceTonePreview(
                                "AIID $aiid",
                                voiceType,
                                toneType,
                                ttsType,
                                tts
                        ).timeout(5000, TimeUnit.MILLISECONDS)
                                .subscribeBy(
                                        onError = { e ->
                                            Timber.e(e)
                                            AndroidSchedulers.mainThread().scheduleDirect {
                                                Toast.makeText(
                                                        this,
                                                        R.string.kakaoi_sdk_unstable_network_connection,
                                                        Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        }
                                ).addTo(compositeDisposable)
                        // Redraws so that each row's isSelected reports the new selection.
                        binding.recyclerView.adapter?.notifyDataSetChanged()
                    }
                }
                .addTo(compositeDisposable)

        pageViewStat()
    }

    override fun onDestroy() {
        // Stops the selection subscriber and any preview request still pending.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * T is reified so the Gson list type can be built at runtime. Any failure while reading or
     * parsing yields null.
     */
    private inline fun <reified T> availableTypes(key: String): List<T>? {
        return try {
            val json = KakaoI.getFavor()[key, ""]
            val type = TypeToken.getParameterized(List::class.java, T::class.java).type
            JsonUtils.jsonTo(json, type)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Returns the item whose l(item) equals the stored favor string, or the last item when none
     * matches. The list must not be empty.
     */
    private fun <T> List<T>.currentType(key: String, l: (T) -> Any?): T {
        val current = KakaoI.getFavor()[key, ""]
        return firstOrNull { l(it) == current } ?: last()
    }

    companion object {
        /**
         * Passed to the preview request unchanged, together with tts.
         */
        private const val ttsType = "predefined"

        private const val tts =
                "VOICE_PREVIEW"

        /**
         * Builds the explicit intent that opens this screen.
         */
        fun newIntent(context: Context) = Intent(context, SdkVoiceToneSettingsActivity::class.java)
    }
}
