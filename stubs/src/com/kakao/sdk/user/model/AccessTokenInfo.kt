// Stand-in for the login SDK's token info model (com.kakao.sdk.user.model.AccessTokenInfo), with
// the names its callers use: a() seconds until the access token expires, b() the user id.
package com.kakao.sdk.user.model

data class AccessTokenInfo(val id: Long, val expiresIn: Long) {
    fun a(): Long = expiresIn

    fun b(): Long = id
}
