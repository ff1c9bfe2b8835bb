/*
 * Holds an intro title and description that Gson reads from the hyphenated JSON keys given in
 * SerializedName.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TalkVoiceResult(
    @SerializedName("intro-title")
    val introTitle: String,

    @SerializedName("intro-desc")
    val introDesc: String
) : ApiResult()
