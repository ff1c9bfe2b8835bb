/*
 * Gson-mapped result reporting whether a voice verification code exists and how many failed
 * attempts it allows.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class VoiceVerificationCodeResult(
    @SerializedName("has_code")
    var hasCode: Boolean = false,
    @SerializedName("failure_count")
    var failureCount: Int = 0,
    @SerializedName("max_retry_count")
    var maxRetryCount: Int = 0
) : ApiResult() {

    /**
     * True only when a code exists and failures reached the limit, e.g. 3 of 3.
     */
    val isExpired: Boolean
        get() = hasCode && failureCount >= maxRetryCount
}
