/*
 * Carries one activation flag, mapped by Gson from the JSON key activation.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AccountCheckResult(
        @SerializedName("activation")
        var activation: Boolean
) : ApiResult()
