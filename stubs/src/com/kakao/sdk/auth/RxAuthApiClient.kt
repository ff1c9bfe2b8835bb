// Stand-in for the login SDK's Rx token client (com.kakao.sdk.auth.RxAuthApiClient, reached from
// AuthApiClient's companion): RxAuthApiClient.a(AuthApiClient.d).b(code) issues a token for an
// authorization code.
package com.kakao.sdk.auth

import com.kakao.sdk.auth.model.OAuthToken
import io.reactivex.Single

class RxAuthApiClient private constructor() {

    fun b(authCode: String): Single<OAuthToken> = Single.fromCallable { LocalAccount.issue(authCode) }

    companion object {
        private val shared = RxAuthApiClient()

        @JvmStatic
        fun a(client: AuthApiClient.d): RxAuthApiClient = shared
    }
}
