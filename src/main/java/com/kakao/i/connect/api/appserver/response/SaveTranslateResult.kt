package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult
import y9.c_2

/**
 * url is null when either body or its url is absent, so check both.
 */
@Keep
data class SaveTranslateResult(
    @c_2("body")
    var body: SaveTranslateResultBody? = null
) : ApiResult() {
    @Keep
    data class SaveTranslateResultBody(
        @c_2("url")
        var url: String? = null
    )
}
