// Stand-in for the login SDK's Rx user client (com.kakao.sdk.user.rx, reached from UserApiClient's
// companion), with the names its callers use: a() token info, c() the user, d(context) account
// sign-in, f(context) app sign-in.
package com.kakao.sdk.user.rx

import android.content.Context
import com.kakao.sdk.auth.LocalAccount
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.partner.user.model.PartnerUser
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.AccessTokenInfo
import io.reactivex.Single

class RxUserApiClient internal constructor(private val client: UserApiClient) {

    fun a(): Single<AccessTokenInfo> = Single.fromCallable { client.tokenInfo() }

    fun c(): Single<PartnerUser> = Single.fromCallable { client.me() }

    fun d(context: Context): Single<OAuthToken> = Single.fromCallable { LocalAccount.signIn() }

    fun f(context: Context): Single<OAuthToken> = Single.fromCallable { LocalAccount.signIn() }

    internal fun me(): PartnerUser = client.me()
}
