/*
 * Wraps a search reply holding one matched receiver plus similar receivers, and getRefinedResult
 * merges them into one list with the receiver first.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult

@Keep
class TalkSearchResult : ApiResult() {
    @Keep
    class Result {
        @SerializedName("receiver")
        var receiver: TalkResult.Item? = null

        @SerializedName("similars")
        var similars: List<TalkResult.Item>? = null
    }

    @SerializedName("result")
    var result: Result? = null

    fun getRefinedResult(): List<TalkResult.Item> {
        return mutableListOf<TalkResult.Item>().apply {
            result?.receiver?.let { add(it) }
            result?.similars?.let {
                // Similars equal to the receiver by type and id are dropped so it appears once,
                // and a null result gives an empty list.
                addAll(it.filter { item -> item != result?.receiver })
            }
        }
    }
}
