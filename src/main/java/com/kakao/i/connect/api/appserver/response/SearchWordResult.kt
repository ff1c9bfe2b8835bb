/*
 * Parses a word search response: body holds a list of Word entries, each with a headword, summary
 * lines, a url and a pronunciation file.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult
import com.google.gson.annotations.SerializedName

@Keep
data class SearchWordResult(
    @SerializedName("body")
    var body: SearchWordResultBody? = null
) : ApiResult() {
    @Keep
    data class SearchWordResultBody(
        @SerializedName("words")
        var words: List<Word>? = null
    )

    @Keep
    data class Word(
        @SerializedName("headword")
        var headword: String? = null,
        @SerializedName("readableSummary")
        var readableSummary: List<String>? = null,
        @SerializedName("pronFile")
        var pronFile: PronFile? = null,
        @SerializedName("url")
        var url: String? = null
    )

    /**
     * Only the JSON key US is read, into url; Gson skips any other keys in this object.
     */
    @Keep
    data class PronFile(
        @SerializedName("US")
        var url: String? = null
    )
}
