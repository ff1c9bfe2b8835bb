package com.kakao.i.connect.main.dictation.data

/**
 * Every state carries data; Error may hold a null exception.
 */
sealed class DictationItemUiState<out R>(val data: R) {
    class Loading<out T>(d: T, val message: String) : DictationItemUiState<T>(d)
    class Error<out T>(d: T, val e: Exception? = null) : DictationItemUiState<T>(d)
    class Done<out T>(d: T) : DictationItemUiState<T>(d)
}
