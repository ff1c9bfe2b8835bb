// Part of the stand-in for the login SDK (no registry serves it): the one local account the
// stand-in sign-in service knows. There are no real accounts; signing in always gives this user,
// and the app-server stand-in accepts ACCESS_TOKEN as its bearer token.
package com.kakao.sdk.auth

import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import com.kakao.sdk.common.model.AuthErrorResponse
import java.util.Date

object LocalAccount {
    const val USER_ID = 1000001L
    const val ACCESS_TOKEN = "local-access-token-1000001"
    const val REFRESH_TOKEN = "local-refresh-token-1000001"
    const val NICKNAME = "Local User"
    const val EMAIL = "local.user@example.com"

    /** 12 hours, in milliseconds. */
    const val ACCESS_TOKEN_LIFETIME = 12 * 60 * 60 * 1000L
    /** 60 days, in milliseconds. */
    const val REFRESH_TOKEN_LIFETIME = 60 * 24 * 60 * 60 * 1000L

    /** Signs the local user in: a fresh token pair, stored as the current token. */
    fun signIn(): OAuthToken {
        val now = System.currentTimeMillis()
        val token = OAuthToken(
            ACCESS_TOKEN,
            Date(now + ACCESS_TOKEN_LIFETIME),
            REFRESH_TOKEN,
            Date(now + REFRESH_TOKEN_LIFETIME),
        )
        TokenManager.instance.setToken(token)
        return token
    }

    /** Exchanges an authorization code; any non-blank code stands for the local user. */
    fun issue(authCode: String): OAuthToken {
        if (authCode.isBlank()) {
            throw AuthError(400, AuthErrorCause.InvalidGrant, AuthErrorResponse("invalid_grant", "authorization code not found"))
        }
        return signIn()
    }

    /** Renews the access token with the stored refresh token. */
    fun refresh(): OAuthToken {
        val current = TokenManager.instance.getToken()
        if (current == null || current.refreshToken != REFRESH_TOKEN ||
            current.refreshTokenExpiresAt.time <= System.currentTimeMillis()
        ) {
            throw AuthError(401, AuthErrorCause.InvalidGrant, AuthErrorResponse("invalid_grant", "refresh token not found or expired"))
        }
        val token = current.copy(
            accessToken = ACCESS_TOKEN,
            accessTokenExpiresAt = Date(System.currentTimeMillis() + ACCESS_TOKEN_LIFETIME),
        )
        TokenManager.instance.setToken(token)
        return token
    }

    /** The current token, renewed first when the access token has expired; fails when signed out. */
    fun validToken(): OAuthToken {
        val current = TokenManager.instance.getToken()
            ?: throw NotSignedInException()
        if (current.accessToken.isBlank() || current.accessTokenExpiresAt.time <= System.currentTimeMillis()) {
            return refresh()
        }
        return current
    }
}

/** The "not signed in" answer: there is no stored token. */
class NotSignedInException : IllegalStateException("not signed in: no token stored")
