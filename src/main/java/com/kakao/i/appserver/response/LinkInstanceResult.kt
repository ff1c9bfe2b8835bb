package com.kakao.i.appserver.response

import androidx.annotation.Keep
import y9.c_2

/**
 * Every field is nullable and defaults to null; expiresIn is held as a String, not a number.
 */
@Keep
data class LinkInstanceResult(
    @c_2("app_user_id")
    var appUserId: Long? = null,
    @c_2("access_token")
    var accessToken: String? = null,
    @c_2("refresh_token")
    var refreshToken: String? = null,
    @c_2("expires_in")
    var expiresIn: String? = null,
    @c_2("aiid")
    var aiid: String? = null,
    @c_2("aiin")
    var aiin: String? = null
) : ApiResult()
