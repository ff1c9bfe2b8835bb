/*
 * Turns a numeric error code into a typed exception so callers can catch each known failure by
 * class; codes with no case fall back to a plain Exception whose message carries the code.
 */
package com.kakao.i.util

import androidx.annotation.Keep
import com.kakao.i.Constants

/**
 * 코드별 예외 관리
 * 예외 추가 시 getException() 메소드에 추가
 */
@Keep
object ExceptionManager {
    @JvmStatic
    fun getException(code: Int): Exception = when (code) {
        // Each known code gives a fresh instance whose message is its class name; for example 484
        // yields KakaoiDeviceNotFoundException.
        Constants.ERROR_CLIENT -> ErrorClientException("ErrorClientException")
        483 -> KakaoiNotFoundUserException("KakaoiNotFoundUserException")
        484 -> KakaoiDeviceNotFoundException("KakaoiDeviceNotFoundException")
        485 -> KakaoiInvalidAIIDException("KakaoiInvalidAIIDException")
        Constants.ERROR_STREAM_RESET -> ErrorStreamResetException("ErrorStreamResetException")
        else -> Exception("unknown exception : code($code)")
    }

    fun init(){

    }

    @Keep
    class ErrorClientException(message: String) : Exception(message)

    @Keep
    class KakaoiNotFoundUserException(message: String) : Exception(message)

    @Keep
    class KakaoiDeviceNotFoundException(message: String) : Exception(message)

    @Keep
    class KakaoiInvalidAIIDException(message: String) : Exception(message)

    @Keep
    class ErrorStreamResetException(message: String) : Exception(message)
}
