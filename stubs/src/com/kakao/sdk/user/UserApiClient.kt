// Stand-in for the login SDK's user client (com.kakao.sdk.user.UserApiClient). It signs in the
// one local account (LocalAccount) and answers for it; with no stored token it answers "not
// signed in" (NotSignedInException). Callers reach it by several names: the companion d (also b), a(),
// instance and getInstance(); i() is logout, d(context) tells whether app sign-in is offered.
// Callbacks run on the calling thread.
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.LocalAccount
import com.kakao.sdk.auth.TokenManager
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.partner.user.model.PartnerUser
import com.kakao.sdk.user.model.AccessTokenInfo

class UserApiClient private constructor() {

    fun accessTokenInfo(callback: (AccessTokenInfo?, Throwable?) -> Unit) {
        runCatching { tokenInfo() }
            .onSuccess { callback(it, null) }
            .onFailure { callback(null, it) }
    }

    fun fetchTokenInfo(callback: (AccessTokenInfo?, Throwable?) -> Unit) = accessTokenInfo(callback)

    fun logout(callback: (Throwable?) -> Unit) {
        TokenManager.instance.clear()
        callback(null)
    }

    fun i(callback: (Throwable?) -> Unit) = logout(callback)

    /** App sign-in is always offered by the stand-in; it signs in the same local account. */
    fun d(context: Context): Boolean = true

    fun loginWithTalk(context: Context, callback: (OAuthToken?, Throwable?) -> Unit) = login(callback)

    fun loginWithAccount(context: Context, callback: (OAuthToken?, Throwable?) -> Unit) = login(callback)

    private fun login(callback: (OAuthToken?, Throwable?) -> Unit) {
        runCatching { LocalAccount.signIn() }
            .onSuccess { callback(it, null) }
            .onFailure { callback(null, it) }
    }

    internal fun tokenInfo(): AccessTokenInfo {
        val token = LocalAccount.validToken()
        val expiresIn = (token.accessTokenExpiresAt.time - System.currentTimeMillis()) / 1000
        return AccessTokenInfo(LocalAccount.USER_ID, expiresIn.coerceAtLeast(0))
    }

    internal fun me(): PartnerUser {
        LocalAccount.validToken()
        return PartnerUser.local()
    }

    companion object d {
        private val shared = UserApiClient()

        @JvmStatic
        fun a(): UserApiClient = shared

        @get:JvmName("instance")
        val instance: UserApiClient
            get() = shared

        @JvmStatic
        fun getInstance(): UserApiClient = shared

        /** The companion itself, under the second name one caller uses for it. */
        val b: d
            get() = this
    }
}
