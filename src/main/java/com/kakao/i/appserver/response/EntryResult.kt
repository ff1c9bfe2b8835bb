/*
 * Maps an entry response with a url, ticket, address and optional intro text through Gson.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class EntryResult(
    @SerializedName("url") var url: String? = null,
    @SerializedName("ticket") var ticket: String? = null,
    @SerializedName("intro") var intro: Intro? = null,
    @SerializedName("address") var address: String? = null
) : ApiResult() {

    /**
     * Keep holds this nested class through code shrinking, as it does for the outer class.
     */
    @Keep
    data class Intro(
        @SerializedName("title") var title: String? = null,
        @SerializedName("body") var body: String? = null
    )
}
