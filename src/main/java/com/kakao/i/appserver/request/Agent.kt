package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

/**
 * os defaults to android, so callers need only pass deviceModel.
 */
@Keep
data class Agent(
    @field:c_2("os")
    val os: String = "android",
    @field:c_2("device_model")
    val deviceModel: String
)
