/*
 * Groups the service's identifying names for JSON, writing packageName under the key "svcdomain"
 * rather than its own name.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Common(
    @field:SerializedName("svcdomain")
    val packageName: String,
    @field:SerializedName("service_name")
    val serviceName: String,
    @field:SerializedName("display_name")
    val displayName: String
)
