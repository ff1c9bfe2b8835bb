/*
 * Gson response model for one device's settings: its aiid plus activation and favorite flags, both
 * false unless set.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ServiceDeviceConfig(
    @SerializedName("aiid")
    var aiid: String,

    @SerializedName("activation")
    var activation: Boolean = false,

    @SerializedName("favorite")
    var favorite: Boolean = false
) : ApiResult()
