/*
 * Gson-mapped response describing how to make a text-to-speech request: target url, method,
 * format, a nested Params body and Headers. Every field is nullable and defaults to null, so keys
 * absent from the JSON stay null, and @Keep stops shrinking from removing or renaming these
 * classes.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult

@Keep
data class TtsApiResult(
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("method")
    var method: String? = null,
    @SerializedName("format")
    var format: String? = null,
    @SerializedName("params")
    var params: Params? = null,
    @SerializedName("headers")
    var headers: Headers? = null
) : ApiResult() {
    /**
     * Holds both "text" and "txt" as separate keys; each is filled only from its own JSON name.
     */
    @Keep
    data class Params(
        @SerializedName("toneType")
        var toneType: String? = null,
        @SerializedName("engine")
        var engine: String? = null,
        @SerializedName("text")
        var text: String? = null,
        @SerializedName("voiceType")
        var voiceType: String? = null,
        @SerializedName("txt")
        var txt: String? = null,
        @SerializedName("format")
        var format: String? = null,
        @SerializedName("lang")
        var lang: String? = null
    )

    /**
     * The serialized name is the capitalized "Authorization", matching the HTTP header name
     * exactly.
     */
    @Keep
    data class Headers(
        @SerializedName("Authorization")
        var authorization: String? = null
    )
}
