/*
 * Describes the client device in JSON, with os set to "android" unless a caller passes another
 * value.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Agent(
    @field:SerializedName("os")
    val os: String = "android",
    @field:SerializedName("device_model")
    val deviceModel: String
)
