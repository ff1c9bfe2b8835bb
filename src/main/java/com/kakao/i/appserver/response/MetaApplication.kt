/*
 * Gson-mapped application entry: the JSON display_name key fills displayName, and activation
 * defaults to false when omitted.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MetaApplication(
        @SerializedName("name")
        var name: String,
        @SerializedName("display_name")
        var displayName: String,
        @SerializedName("activation")
        var activation: Boolean = false
) : ApiResult()
