/*
 * Holds the language manager for one selection screen, picking the input or output manager
 * instance from the available languages by mode.
 */
package com.kakao.i.connect.main.translate.viewmodel

import androidx.lifecycle.ViewModel
import com.kakao.i.connect.api.appserver.response.AvailableLanguagesResult
import com.kakao.i.connect.main.translate.data.SelectMode
import com.kakao.i.connect.main.translate.data.TranslateLanguageManager

class TranslateLanguageViewModel(availableLanguages: ArrayList<AvailableLanguagesResult.Language>, val mode: SelectMode) : ViewModel() {
  val languageManager: TranslateLanguageManager = availableLanguages.run { selectByMode(TranslateLanguageManager.Input.getInstance(availableLanguages), TranslateLanguageManager.Output.getInstance(availableLanguages)) }

  /**
   * Returns inputObject only for SelectMode.INPUT, and any other mode yields outputObject.
   */
  fun <T> selectByMode(inputObject: T, outputObject: T) = if (mode == SelectMode.INPUT) inputObject else outputObject
}
