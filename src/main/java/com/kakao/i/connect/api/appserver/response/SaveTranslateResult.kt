/*
 * Wraps a response whose body object carries a single url; both levels may be null, so it is read
 * as body?.url.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult
import com.google.gson.annotations.SerializedName

@Keep
data class SaveTranslateResult(
    @SerializedName("body")
    var body: SaveTranslateResultBody? = null
) : ApiResult() {
    @Keep
    data class SaveTranslateResultBody(
        @SerializedName("url")
        var url: String? = null
    )
}
