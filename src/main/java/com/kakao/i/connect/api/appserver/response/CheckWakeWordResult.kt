/*
 * Gson result of a wake-word check, telling whether the wake-up word is usable, with an optional
 * message.
 */
package com.kakao.i.connect.api.appserver.response

import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult

data class CheckWakeWordResult(
    @SerializedName("useable") var useable: Boolean,
    @SerializedName("wake_up_word") var wakeUpWord: String,
    @SerializedName("message") var message: String?
) : ApiResult()
