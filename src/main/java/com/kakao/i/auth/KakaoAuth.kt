/*
 * Activates Kakao login authentication by checking the stored credentials, then reports the
 * outcome to both the caller's callback and the owning delegate. Token and user id are read from
 * the module-provided auth object on each access, and the account check itself is handed to
 * KakaoI.checkAccount.
 */
package com.kakao.i.auth

import com.kakao.i.KakaoI

internal class KakaoAuth(
    delegate: com.kakao.i.auth.AuthDelegate,
    type: AuthType
) : Auth(delegate, type) {

    private val kakaoAuth by lazy { KakaoI.suite.module.provideKakaoIAuth() }

    override val accessToken: String? get() = kakaoAuth.accessToken
    override val refreshToken: String? get() = kakaoAuth.refreshToken
    override val appUserId: Long? get() = kakaoAuth.appUserId

    override fun activate(callback: KakaoI.OnCheckCallback?) {
        // Empty tokens and non-positive user ids count as missing, so appUserId 0 fails here
        // before any account check.
        val accessToken = this.accessToken?.takeIf { it.isNotEmpty() }
        val appUserId = this.appUserId?.takeIf { it > 0 }
        if (accessToken == null || appUserId == null) {
            callback?.onAuthorizeFailed()
            delegate.onActivateFailed(this)
            return
        }

        // Credentials go out as a Bearer token and an AU-prefixed id, so id 42 becomes "AU 42".
        val auth = "Bearer $accessToken"
        val auv = "AU ${this.appUserId}"
        KakaoI.checkAccount(object : KakaoI.OnCheckCallback {
            override fun onSuccess() {
                delegate.onActivated(this@KakaoAuth)
                callback?.onSuccess()
            }

            override fun onAuthorizeFailed() {
                callback?.onAuthorizeFailed()
                delegate.onActivateFailed(this@KakaoAuth)
            }

            override fun onError(exception: java.lang.Exception?) {
                callback?.onError(exception)
                delegate.onActivateFailed(this@KakaoAuth)
            }

            // Sign-up and agreement results reach only the caller, and the delegate is told
            // neither activated nor failed.
            override fun onSignUpRequired(followingIntentFunc: KakaoI.IntentSupplier) {
                callback?.onSignUpRequired(followingIntentFunc)
            }

            override fun onAgreementRequired(followingIntentFunc: KakaoI.IntentSupplier) {
                callback?.onAgreementRequired(followingIntentFunc)
            }
        }, auth, auv, delegate.isActivating())
    }
}
