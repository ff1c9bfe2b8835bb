/*
 * Gson-mapped token response with access and refresh tokens, lifetime, scope and type; absent
 * fields stay null, or 0 for expiresIn.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class XOAuthToken(
        @SerializedName("access_token")
        var accessToken: String? = null,

        @SerializedName("expires_in")
        var expiresIn: Long = 0,

        @SerializedName("refresh_token")
        var refreshToken: String? = null,

        @SerializedName("scope")
        var scope: String? = null,

        @SerializedName("token_type")
        var tokenType: String? = null
) : ApiResult()
