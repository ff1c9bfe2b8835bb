// Part of the stand-in for the login SDK (com.kakao.sdk.auth): the token store. It keeps the
// current token in memory and, once KakaoSdk.init has given a context, in the app's
// SharedPreferences, so a signed-in user stays signed in across starts. b() is the name the
// callers use for getToken().
package com.kakao.sdk.auth

import android.content.Context
import android.content.SharedPreferences
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.KakaoSdk
import java.util.Date

class TokenManager internal constructor() {

    @Volatile
    private var loaded = false
    @Volatile
    private var token: OAuthToken? = null

    fun b(): OAuthToken? = getToken()

    @Synchronized
    fun getToken(): OAuthToken? {
        if (!loaded) {
            prefs()?.let { prefs ->
                loaded = true
                token = prefs.getString(KEY_REFRESH_TOKEN, null)?.let { refreshToken ->
                    OAuthToken(
                        prefs.getString(KEY_ACCESS_TOKEN, null).orEmpty(),
                        Date(prefs.getLong(KEY_ACCESS_TOKEN_EXPIRES_AT, 0L)),
                        refreshToken,
                        Date(prefs.getLong(KEY_REFRESH_TOKEN_EXPIRES_AT, 0L)),
                    )
                }
            }
        }
        return token
    }

    @Synchronized
    internal fun setToken(newToken: OAuthToken?) {
        token = newToken
        prefs()?.let { prefs ->
            loaded = true
            prefs.edit().apply {
                if (newToken == null) {
                    clear()
                } else {
                    putString(KEY_ACCESS_TOKEN, newToken.accessToken)
                    putLong(KEY_ACCESS_TOKEN_EXPIRES_AT, newToken.accessTokenExpiresAt.time)
                    putString(KEY_REFRESH_TOKEN, newToken.refreshToken)
                    putLong(KEY_REFRESH_TOKEN_EXPIRES_AT, newToken.refreshTokenExpiresAt.time)
                }
            }.apply()
        }
    }

    @Synchronized
    internal fun clear() = setToken(null)

    private fun prefs(): SharedPreferences? =
        KakaoSdk.applicationContext?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "stand_in_sign_in_token"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_ACCESS_TOKEN_EXPIRES_AT = "access_token_expires_at"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_REFRESH_TOKEN_EXPIRES_AT = "refresh_token_expires_at"

        internal val instance = TokenManager()
    }
}
