/*
 * Holds the shared translation screen state: input text, latest result, display mode, listening
 * flag and the input and output language managers. Setters push into private MutableLiveData while
 * views observe read-only LiveData, and streams like deleteTextBtnState and localeChangedEvent
 * recompute from those sources. Input text is length-limited before it is stored, and presentation
 * mode depends on the listening and input state.
 */
package com.kakao.i.connect.main.translate.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.kakao.i.connect.api.appserver.response.AvailableLanguagesResult
import com.kakao.i.connect.api.appserver.response.TranslateResult
import com.kakao.i.connect.main.translate.TranslateEditText
import com.kakao.i.connect.main.translate.data.DisplayMode
import com.kakao.i.connect.main.translate.data.TranslateLanguageManager
import com.kakao.i.connect.util.SingleLiveEvent

class TranslateViewModel(
    availableLanguages: ArrayList<AvailableLanguagesResult.Language>,
    openKeyboard: Boolean,
    openStt: Boolean
) : ViewModel() {

    /**
     * These are plain fields, not LiveData, so their changes are not observed.
     */
    var openKeyboard: Boolean? = openKeyboard
        private set
    var openStt: Boolean? = openStt
        private set

    val inputLanguageManager = TranslateLanguageManager.Input.getInstance(availableLanguages)
    val outputLanguageManager = TranslateLanguageManager.Output.getInstance(availableLanguages)

    /**
     * Emits Unit whenever either language manager emits, so observers learn of a locale change on
     * either side.
     */
    val localeChangedEvent: MediatorLiveData<Unit> = MediatorLiveData<Unit>().apply {
        addSource(inputLanguageManager) { value = Unit }
        addSource(outputLanguageManager) { value = Unit }
    }

    private val _inputText: MutableLiveData<String> = MutableLiveData("")
    val inputText: LiveData<String> get() = _inputText

    private val _outputResult: MutableLiveData<TranslateResult> =
        MutableLiveData(TranslateResult())
    val outputResult: LiveData<TranslateResult> get() = _outputResult

    private val _textLimitExceeded = SingleLiveEvent<Unit>()
    val textLimitExceeded: LiveData<Unit> get() = _textLimitExceeded

    /**
     * GONE for an empty string and VISIBLE otherwise, and distinctUntilChanged drops repeats, so
     * typing a second character emits nothing.
     */
    val deleteTextBtnState = inputText
        .map { if (it.isEmpty()) View.GONE else View.VISIBLE }
        .distinctUntilChanged()

    private val _displayMode: MutableLiveData<DisplayMode> =
        MutableLiveData(DisplayMode.EDIT)
    /**
     * Repeated setDisplayMode calls with the same mode do not notify observers again.
     */
    val displayMode: LiveData<DisplayMode> = _displayMode.distinctUntilChanged()

    private val _listeningState = SingleLiveEvent<Boolean>()
    val listeningState: LiveData<Boolean> get() = _listeningState

    fun applyInputLocale(locale: String) = inputLanguageManager.applyLocale(locale)
    fun applyOutputLocale(locale: String) = outputLanguageManager.applyLocale(locale)
    fun applyDetectedInputLocale(locale: String?) = inputLanguageManager.applyDetectedLocale(
        locale
    )

    fun onTextLimitExceeded() {
        _textLimitExceeded.value = Unit
    }

    /**
     * PRESENTATION is refused while listening is true or the input is blank, and any other mode is
     * set without checks.
     */
    fun setDisplayMode(displayMode: DisplayMode) {
        if (displayMode == DisplayMode.PRESENTATION
            && (listeningState.value == true || inputText.value.isNullOrBlank())
        ) {
            return
        }
        _displayMode.value = displayMode
    }


    fun setInputText(text: CharSequence) {
        // coerceToDesiredMaxLength receives a callback that raises textLimitExceeded, and its
        // returned text is what gets stored.
        val newText = TranslateEditText.coerceToDesiredMaxLength(text) {
            onTextLimitExceeded()
        }
        _inputText.value = newText.toString()
    }

    fun setListeningState(listening: Boolean) {
        _listeningState.value = listening
    }

    fun setOpenKeyboard(openKeyboard: Boolean) {
        this.openKeyboard = openKeyboard
    }

    fun setOpenStt(openStt: Boolean) {
        this.openStt = openStt
    }

    fun setOutputResult(result: TranslateResult) {
        _outputResult.value = result
    }
}
