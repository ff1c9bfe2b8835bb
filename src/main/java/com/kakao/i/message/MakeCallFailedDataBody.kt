/*
 * Body carrying why a call failed, serialized under the key "reason".
 */
package com.kakao.i.message

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MakeCallFailedDataBody(
    @SerializedName("reason") val reason: String = ""
) : DefaultBody()
