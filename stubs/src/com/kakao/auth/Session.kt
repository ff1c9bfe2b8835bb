// Stand-in for the legacy login SDK's session (com.kakao.auth.Session). It shares the token store
// of the stand-in sign-in service (com.kakao.sdk.auth.TokenManager): tokenInfo reads the stored
// tokens, clearing or closing removes them.
package com.kakao.auth

import com.kakao.sdk.auth.TokenManager

class Session private constructor() {

    val tokenInfo: TokenInfo = TokenInfo()

    /** Closes the session: the stored tokens are removed. */
    fun close() {
        TokenManager.instance.clear()
    }

    class TokenInfo internal constructor() {
        /** The stored access token, or "" when there is none. */
        val accessToken: String
            get() = TokenManager.instance.getToken()?.accessToken.orEmpty()

        /** The stored refresh token, or "" when there is none. */
        val refreshToken: String
            get() = TokenManager.instance.getToken()?.refreshToken.orEmpty()

        fun clearAccessToken() {
            TokenManager.instance.getToken()?.let {
                TokenManager.instance.setToken(it.copy(accessToken = "", accessTokenExpiresAt = java.util.Date(0L)))
            }
        }

        fun clearRefreshToken() {
            TokenManager.instance.getToken()?.let {
                TokenManager.instance.setToken(it.copy(refreshToken = "", refreshTokenExpiresAt = java.util.Date(0L)))
            }
        }
    }

    companion object {
        private val current = Session()

        @JvmStatic
        fun getCurrentSession(): Session = current
    }
}
