/*
 * Maps a translation reply into nested nullable body, result and locale objects, and adds helpers
 * that read through that chain. The text getters fall back to an empty string, so callers use
 * hasResult to tell a complete reply from an empty or partial one.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult

@Keep
data class TranslateResult(
    @SerializedName("body")
    var translateResultBody: TranslateResultBody? = null,
    @SerializedName("locale")
    var locale: Locale? = null
): ApiResult() {

    @Keep
    data class TranslateResultBody(
        @SerializedName("translateResult")
        var result: Result? = null
    )

    @Keep
    data class Result(
        @SerializedName("input")
        var input: String? = null,
        @SerializedName("output")
        var output: String? = null,
        @SerializedName("inputList")
        var inputList: List<List<String>>? = null,
        @SerializedName("outputList")
        var outputList: List<List<String>>? = null
    )

    @Keep
    data class Locale(
        @SerializedName("sourceLanguage")
        var inputLocale: String? = null,
        @SerializedName("targetLanguage")
        var outputLocale: String? = null
    )

    fun getInputText(): String {
        return translateResultBody?.result?.input ?: ""
    }

    fun getOutputText(): String {
        return translateResultBody?.result?.output ?: ""
    }

    /**
     * Returns true only when input, output and both locale codes are all non-null; a missing body
     * or result gives false.
     */
    fun hasResult(): Boolean {
        return translateResultBody?.result?.let {
            it.input != null && it.output != null && locale?.inputLocale != null && locale?.outputLocale != null
        } ?: false
    }
}
