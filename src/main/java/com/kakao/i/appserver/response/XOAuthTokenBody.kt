/*
 * Outgoing token request body rather than a result, so unlike the other classes it does not extend
 * ApiResult.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Callers set either code or refreshToken, usually matching grantType; unused fields stay null.
 */
@Keep
data class XOAuthTokenBody(
        @SerializedName("code")
        var code: String? = null,

        @SerializedName("grant_type")
        var grantType: String? = null,

        @SerializedName("redirect_uri")
        var redirectUri: String? = null,

        @SerializedName("refresh_token")
        var refreshToken: String? = null
)
