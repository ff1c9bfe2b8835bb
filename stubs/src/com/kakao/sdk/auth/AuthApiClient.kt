// Stand-in for the login SDK's token client (com.kakao.sdk.auth.AuthApiClient): issues and
// renews the local account's token (see LocalAccount). Callbacks run on the calling thread.
package com.kakao.sdk.auth

import com.kakao.sdk.auth.model.OAuthToken

class AuthApiClient private constructor() {

    fun issueToken(code: String, callback: (OAuthToken?, Throwable?) -> Unit) {
        runCatching { LocalAccount.issue(code) }
            .onSuccess { callback(it, null) }
            .onFailure { callback(null, it) }
    }

    fun refreshToken(callback: (OAuthToken?, Throwable?) -> Unit) {
        runCatching { LocalAccount.refresh() }
            .onSuccess { callback(it, null) }
            .onFailure { callback(null, it) }
    }

    companion object d {
        private val shared = AuthApiClient()

        @JvmStatic
        fun getInstance(): AuthApiClient = shared
    }
}
