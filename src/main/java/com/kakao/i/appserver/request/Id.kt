package com.kakao.i.appserver.request

import androidx.annotation.Keep
import y9.c_2

@Keep
data class Id(
    @field:c_2("app_id")
    val appId: String,
    @field:c_2("app_user_id")
    val appUserId: String,
    @field:c_2("service_id")
    val serviceId: String
)
