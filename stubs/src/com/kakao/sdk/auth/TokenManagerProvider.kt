// Stand-in for the login SDK's token manager holder (com.kakao.sdk.auth.TokenManagerProvider),
// with the names its callers use: companion c, a()/getInstance() the instance, b()/getManager()
// the token manager.
package com.kakao.sdk.auth

class TokenManagerProvider private constructor(private val tokenManager: TokenManager) {

    fun b(): TokenManager = tokenManager

    fun getManager(): TokenManager = tokenManager

    companion object c {
        private val shared = TokenManagerProvider(TokenManager.instance)

        @JvmStatic
        fun a(): TokenManagerProvider = shared

        @JvmStatic
        fun getInstance(): TokenManagerProvider = shared
    }
}
