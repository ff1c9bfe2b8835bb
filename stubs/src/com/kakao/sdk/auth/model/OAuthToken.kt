// Stand-in for the login SDK's token model (com.kakao.sdk.auth.model.OAuthToken), with the member
// names its callers use: a() the access token, b() when it expires, c() the refresh token.
package com.kakao.sdk.auth.model

import java.util.Date

data class OAuthToken(
    val accessToken: String,
    val accessTokenExpiresAt: Date,
    val refreshToken: String,
    val refreshTokenExpiresAt: Date,
) {
    fun a(): String = accessToken

    fun b(): Date = accessTokenExpiresAt

    fun c(): String = refreshToken
}
