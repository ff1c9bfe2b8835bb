/*
 * Response saying whether the terms are approved, with false as the default value.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CheckTermsResult(@SerializedName("approved") var approved: Boolean = false): ApiResult()
