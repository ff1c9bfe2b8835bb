/*
 * Every state carries its data; Loading adds a message, Error an optional exception, and Done
 * nothing more.
 */
package com.kakao.i.connect.main.dictation.data

sealed class DictationItemUiState<out R>(val data: R) {
    class Loading<out T>(data: T, val message: String) : DictationItemUiState<T>(data)
    class Error<out T>(data: T, val e: Exception? = null) : DictationItemUiState<T>(data)
    class Done<out T>(data: T) : DictationItemUiState<T>(data)
}
