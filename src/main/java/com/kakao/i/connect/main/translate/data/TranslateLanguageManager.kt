/*
 * Keeps the chosen input and output translation languages as two singleton LiveData objects that
 * store the chosen locale and the most recent locales in SharedPreferences. applyLocale saves a
 * new choice, clears the detected locale and publishes the manager itself as the new value;
 * applyDetectedLocale publishes only when the detected locale changes. Observers read properties
 * such as displayName from the emitted instance. Lookups go through availableLanguages, which is
 * fixed by the first getInstance call. The input manager defaults to "auto" and then takes its TTS
 * availability and label from the detected language.
 */
package com.kakao.i.connect.main.translate.data

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.response.AvailableLanguagesResult
import java.util.LinkedList

sealed class TranslateLanguageManager(val availableLanguages: List<AvailableLanguagesResult.Language>) :
    LiveData<TranslateLanguageManager>() {

    /**
     * Both managers use the same preference file and keep apart through their key properties.
     */
    private val prefName = "${ConnectApp.appContext.packageName}.translate_langs"
    private val preference = ConnectApp.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)

    abstract val titleRes: Int
    abstract val displayName: String
    abstract val defaultLocale: String
    abstract var detectedLocale: String?

    abstract val keyOfLocale: String
    abstract val keyOfRecentLocales: String

    /**
     * Read from preferences on every access, falling back to defaultLocale when nothing is saved.
     */
    val locale: String
        get() = preference.getString(keyOfLocale, defaultLocale)!!

    /**
     * Loaded once from a comma-joined string, newest first; empty pieces are dropped, so an unset
     * value gives an empty list.
     */
    private val recentLocales: LinkedList<String> by lazy {
        LinkedList(
            preference.getString(keyOfRecentLocales, "")!!
                .split(",").filter { it.isNotEmpty() }
        )
    }

    open fun isTtsAvailable(): Boolean {
        val language = getLanguage()
        return language != null && language.tts
    }

    open fun isSttAvailable(): Boolean {
        val language = getLanguage()
        return language != null && language.stt
    }

    /**
     * Returns null when the locale is not among availableLanguages.
     */
    fun getLanguage(locale: String? = this.locale) =
        availableLanguages.firstOrNull { it.locale == locale }

    fun applyDetectedLocale(detectedLocale: String?) {
        // Repeated detection results with the same locale cause no observer update.
        if (detectedLocale != this.detectedLocale) {
            this.detectedLocale = detectedLocale
            value = this
        }
    }

    private fun updateRecentLanguages(locale: String) {
        // "auto" is never recorded as a recent language.
        if (locale != INPUT_DEFAULT_LOCALE) {
            if (recentLocales.contains(locale)) {
                recentLocales.remove(locale)
            } else if (recentLocales.size >= 3) {
                recentLocales.pollLast()
            }
            recentLocales.addFirst(locale)
            preference.edit {
                putString(keyOfRecentLocales, recentLocales.joinToString(","))
            }
        }
    }

    fun applyLocale(locale: String) {
        if (locale != this.locale) {
            detectedLocale = null
            preference.edit {
                putString(keyOfLocale, locale)
            }
            value = this
        }
        // Runs even when the locale is unchanged, so choosing it again moves it to the front.
        updateRecentLanguages(locale)
    }

    /**
     * Every stored locale must be present in availableLanguages; returns null rather than an empty
     * list when there are no recent entries.
     */
    fun getRecentLanguages() =
        recentLocales.map { locale -> availableLanguages.firstOrNull { it.locale == locale }!! }
            .takeIf { it.isNotEmpty() }

    override fun onActive() {
        super.onActive()
        // A newly active observer gets the current instance at once.
        setValue(this)
    }

    class Output private constructor(
        availableLanguages: List<AvailableLanguagesResult.Language>
    ) : TranslateLanguageManager(availableLanguages) {

        override val titleRes: Int
            get() = R.string.translate_output_lang

        override val displayName: String
            get() = getLanguage()?.displayName.orEmpty()

        override var detectedLocale: String? = null

        override val defaultLocale: String
            get() = DEFAULT_LOCALE_EN

        override val keyOfLocale: String
            get() = "PREF_KEY_OUTPUT_LOCALE"

        override val keyOfRecentLocales: String
            get() = "PREF_KEY_OUTPUT_RECENT_LANGS"

        companion object {
            @Volatile
            private var instance: Output? = null

            /**
             * Double-checked locking; later calls return the first instance and ignore their
             * argument.
             */
            fun getInstance(availableLanguages: List<AvailableLanguagesResult.Language>) =
                instance ?: synchronized(this) {
                    instance ?: Output(availableLanguages).also { instance = it }
                }
        }
    }

    class Input private constructor(
        availableLanguages: List<AvailableLanguagesResult.Language>
    ) : TranslateLanguageManager(availableLanguages) {

        /**
         * "auto" counts as speech-input capable even though it is not a concrete language.
         */
        override fun isSttAvailable() = getLanguage()?.stt == true || locale == INPUT_DEFAULT_LOCALE

        /**
         * With "auto" selected, TTS depends on the detected language and is false until one is
         * detected.
         */
        override fun isTtsAvailable() =
            if (locale == INPUT_DEFAULT_LOCALE) getLanguage(locale = detectedLocale)?.tts == true
            else super.isTtsAvailable()

        override val titleRes: Int
            get() = R.string.translate_input_lang

        override val displayName: String
            get() = if (locale == INPUT_DEFAULT_LOCALE) {
                // Shows the detected language's name in the detection label once a concrete
                // language is detected, and the plain detection label otherwise.
                if (detectedLocale != locale && detectedLocale != null) {
                    ConnectApp.appContext.getString(
                        R.string.translate_detection,
                        getLanguage(detectedLocale)?.displayName
                    )
                } else {
                    ConnectApp.appContext.getString(R.string.translate_language_detection)
                }
            } else getLanguage()?.displayName.orEmpty()

        override var detectedLocale: String? = null

        override val defaultLocale: String
            get() = INPUT_DEFAULT_LOCALE

        override val keyOfLocale: String
            get() = "PREF_KEY_INPUT_LOCALE"

        override val keyOfRecentLocales: String
            get() = "PREF_KEY_INPUT_RECENT_LANGS"

        companion object {
            @Volatile
            private var instance: Input? = null

            fun getInstance(availableLanguages: List<AvailableLanguagesResult.Language>) =
                instance ?: synchronized(this) {
                    instance ?: Input(availableLanguages).also { instance = it }
                }
        }
    }

    companion object {
        const val INPUT_DEFAULT_LOCALE = "auto"
        const val DEFAULT_LOCALE_KO = "ko_KR"
        const val DEFAULT_LOCALE_EN = "en_US"
    }
}
