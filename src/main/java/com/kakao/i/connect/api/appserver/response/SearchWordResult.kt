package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult
import y9.c_2

@Keep
data class SearchWordResult(
    @c_2("body")
    var body: SearchWordResultBody? = null
) : ApiResult() {
    @Keep
    data class SearchWordResultBody(
        @c_2("words")
        var words: List<Word>? = null
    )

    /**
     * Every field defaults to null, so a partial word entry still builds an object.
     */
    @Keep
    data class Word(
        @c_2("headword")
        var headword: String? = null,
        @c_2("readableSummary")
        var readableSummary: List<String>? = null,
        @c_2("pronFile")
        var pronFile: PronFile? = null,
        @c_2("url")
        var url: String? = null
    )

    /**
     * Only the "US" pronunciation key maps to url, and other keys have no field.
     */
    @Keep
    data class PronFile(
        @c_2("US")
        var url: String? = null
    )
}
