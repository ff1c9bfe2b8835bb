/*
 * Dictation availability result; the default makes an absent is_available key deserialize as
 * false.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult

@Keep
data class DictationAvailabilityBody(
    @SerializedName("is_available")
    var isAvailable: Boolean = false
) : ApiResult()
