/*
 * Response saying whether the user is under age, along with a guardian URL, on top of ApiResult's
 * fields.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CheckUnderAgeResult(
    @SerializedName("guardian_url") var guardianUrl: String,
    @SerializedName("under_age") var underAge: Boolean
) : ApiResult()
