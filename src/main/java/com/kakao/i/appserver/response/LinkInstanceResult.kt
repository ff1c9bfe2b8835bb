/*
 * Gson-mapped linking payload holding the app user id, access and refresh tokens, expiry, aiid and
 * aiin; absent keys stay null.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * expires_in is held as text, so callers must parse it themselves.
 */
@Keep
data class LinkInstanceResult(
    @SerializedName("app_user_id")
    var appUserId: Long? = null,
    @SerializedName("access_token")
    var accessToken: String? = null,
    @SerializedName("refresh_token")
    var refreshToken: String? = null,
    @SerializedName("expires_in")
    var expiresIn: String? = null,
    @SerializedName("aiid")
    var aiid: String? = null,
    @SerializedName("aiin")
    var aiin: String? = null
) : ApiResult()
