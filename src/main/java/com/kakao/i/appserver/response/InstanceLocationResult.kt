/*
 * Gson-mapped result pairing a locatable flag with an address; @Keep preserves the class from code
 * shrinking.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstanceLocationResult(
    @SerializedName("locatable")
    var locatable: Boolean,
    @SerializedName("address")
    var address: String
) : ApiResult()
