/*
 * Gson-mapped ping response that succeeds only when the inherited API code is 200 and the nested
 * result status is 200.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class PingResult(
    @SerializedName("result")
    var result: Result? = null
) : ApiResult() {
    fun isSuccess(): Boolean {
        // A missing result fails this check, because a null status never equals 200.
        return super.code == 200 && result?.status == 200
    }

    data class Result(
        @SerializedName("status")
        var status: Int = 0
    )
}
