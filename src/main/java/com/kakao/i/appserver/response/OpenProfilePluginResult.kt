/*
 * Reports whether the user is a talk user; isTalkUser defaults to false.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class OpenProfilePluginResult(
        @SerializedName("is_talk_user") val isTalkUser: Boolean = false
) : ApiResult()
