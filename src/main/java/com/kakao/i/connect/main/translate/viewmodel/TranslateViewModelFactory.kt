/*
 * Builds either TranslateViewModel or TranslateLanguageViewModel from one shared language list.
 * Each secondary constructor fills only the extra fields its view model needs, and create picks
 * the view model by the requested class.
 */
package com.kakao.i.connect.main.translate.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kakao.i.connect.api.appserver.response.AvailableLanguagesResult
import com.kakao.i.connect.main.translate.data.SelectMode

class TranslateViewModelFactory(private val availableLanguages: ArrayList<AvailableLanguagesResult.Language>) :
  ViewModelProvider.Factory {
  /**
   * Set only by the SelectMode constructor, and as lateinit it must be set before a
   * TranslateLanguageViewModel is created.
   */
  private lateinit var mode: SelectMode
  private var openKeyboard: Boolean = false
  private var openStt: Boolean = false

  constructor(
      availableLanguages: ArrayList<AvailableLanguagesResult.Language>,
      openKeyboard: Boolean,
      openStt: Boolean
  ) : this(availableLanguages) {
      this.openKeyboard = openKeyboard
      this.openStt = openStt
  }

  constructor(availableLanguages: ArrayList<AvailableLanguagesResult.Language>, mode: SelectMode) : this(availableLanguages) {
    this.mode = mode
  }

  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    return when {
      // Unknown classes throw IllegalArgumentException, and the unchecked cast to T relies on the
      // matched branch.
      modelClass.isAssignableFrom(TranslateViewModel::class.java) -> TranslateViewModel(
          availableLanguages,
          openKeyboard,
          openStt
      )
      modelClass.isAssignableFrom(TranslateLanguageViewModel::class.java) -> TranslateLanguageViewModel(
        availableLanguages,
        mode
      )
      else -> throw IllegalArgumentException("Unknown viewModel class: ${modelClass.name}")
    } as T
  }
}
