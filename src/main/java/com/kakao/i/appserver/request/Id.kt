/*
 * Carries the app, app user and service identifiers, all required and non-null, under snake_case
 * JSON keys.
 */
package com.kakao.i.appserver.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Id(
    @field:SerializedName("app_id")
    val appId: String,
    @field:SerializedName("app_user_id")
    val appUserId: String,
    @field:SerializedName("service_id")
    val serviceId: String
)
