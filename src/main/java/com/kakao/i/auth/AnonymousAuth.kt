/*
 * Keeps an anonymous credential set (access token, refresh token and app user id) in the
 * KakaoI.getFavor() store and activates it through AuthDelegate. activate first tries to reuse a
 * stored access token by checking the account. If authorization fails, it refreshes with the
 * stored refresh token, or creates a new anonymous instance when there is none. With no stored
 * access token it creates an instance directly. Instance creation chains authorize, token
 * exchange, token info and instance registration, and it stores credentials and instance ids only
 * after the whole chain succeeds. Each path reports back to the delegate through onActivated or
 * onActivateFailed.
 */
package com.kakao.i.auth

import android.annotation.SuppressLint
import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.XOAuthTokenBody
import com.kakao.i.util.maskWithAsterisks
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

internal class AnonymousAuth(delegate: AuthDelegate, type: AuthType) : Auth(delegate, type) {

    /**
     * An empty string in the store counts as no token, so both unset and cleared values yield
     * null.
     */
    override val accessToken: String?
        get() = KakaoI.getFavor()[ANONYMOUS_ACCESS_TOKEN, ""].takeIf { it.isNotEmpty() }

    /**
     * Ids of zero or below count as absent, and 0L is the default when nothing is stored.
     */
    override val appUserId: Long?
        get() = KakaoI.getFavor()[ANONYMOUS_APP_USER_ID, 0L].takeIf { it > 0 }

    override val refreshToken: String?
        get() = KakaoI.getFavor()[ANONYMOUS_REFRESH_TOKEN, ""].takeIf { it.isNotEmpty() }

    /**
     * Writes both tokens in one step, so a refresh replaces the pair together.
     */
    private fun storeTokens(accessToken: String?, refreshToken: String?) {
        with(KakaoI.getFavor()) {
            set(ANONYMOUS_ACCESS_TOKEN, accessToken)
            set(ANONYMOUS_REFRESH_TOKEN, refreshToken)
        }
    }

    private fun storeAppUserId(appUserId: Long?) {
        KakaoI.getFavor()[ANONYMOUS_APP_USER_ID] = appUserId
    }

    /**
     * Needs no stored state. Each step of the chain feeds the next, and the locals collect values
     * from earlier steps so they can all be stored together in onSuccess.
     */
    private fun createAnonymousInstance(callback: KakaoI.OnCheckCallback?) {
        Timber.d("익명 토큰쌍을 새로 발급받고 인스턴스를 추가합니다.")
        var accessToken: String? = null
        var refreshToken: String? = null
        var appUserId: Long? = null
        // If any step fails, nothing is persisted: onError gets the first failure, passes it to
        // the callback and rolls back the delegate's desired auth.
        api.getXOAuthAuthorize()
            .flatMap { authorizeResponse ->
                api.getXOAuthToken(XOAuthTokenBody(authorizeResponse.redirectUri?.code, "authorization_code", null, null))
            }
            .flatMap { tokenResponse ->
                accessToken = tokenResponse.accessToken
                refreshToken = tokenResponse.refreshToken
                api.getXOAuthAccessTokenInfo(tokenResponse.accessToken)
            }
            .flatMap { accessTokenInfoResponse ->
                appUserId = accessTokenInfoResponse.resourceOwnerId
                // Registers the instance using the new access token as XBearer and the owner id
                // from the token info as AU.
                api.addInstance("XBearer $accessToken", "AU $appUserId")
            }
            .subscribeBy(
                onError = { throwable ->
                    Timber.d("authorizeAnonymousAuth() exception = $throwable")
                    callback?.onError(throwable as? Exception)
                    delegate.onActivateFailed(this)
                },
                onSuccess = { instance ->
                    Timber.d("authorizeAnonymousAuth(1) =  ${instance.idString}")
                    storeAppUserId(appUserId)
                    storeTokens(accessToken, refreshToken)
                    KakaoI.setAIID(instance.idString)
                    KakaoI.setAIIN(instance.idNumber)
                    callback.let {
                        // Makes this auth active in the delegate before notifying the caller, so
                        // the caller already sees the updated state.
                        delegate.onActivated(this)
                        callback?.onSuccess()
                    }
                })
    }

    override fun activate(callback: KakaoI.OnCheckCallback?) {
        // A stored access token means an earlier anonymous session exists, so it is verified
        // rather than replaced.
        accessToken?.run {
            Timber.i("저장된 토큰으로 다시 로그인합니다. ${this.maskWithAsterisks()}")
            val xBearerAccessToken = "XBearer ${accessToken}"
            val auIdString = "AU $appUserId"
            KakaoI.checkAccount(object : KakaoI.OnCheckCallback {
                override fun onSuccess() {
                    delegate.onActivated(this@AnonymousAuth)
                    callback?.onSuccess()
                }

                override fun onError(e: Exception?) {
                    callback?.onError(e)
                    delegate.onActivateFailed(this@AnonymousAuth)
                }

                // An authorization failure with a stored refresh token leads to a token refresh;
                // without a refresh token, a new anonymous instance is created instead.
                override fun onAuthorizeFailed() {
                    refreshToken?.run {
                        refresh(callback, this)
                    } ?: run {
                        callback?.onAuthorizeFailed()
                        createAnonymousInstance(callback)
                        delegate.onActivateFailed(this@AnonymousAuth)
                    }
                }

                override fun onSignUpRequired(followingIntentFunc: KakaoI.IntentSupplier) {
                    callback?.onSignUpRequired(followingIntentFunc)
                }

                override fun onAgreementRequired(followingIntentFunc: KakaoI.IntentSupplier) {
                    callback?.onAgreementRequired(followingIntentFunc)
                }
            }, xBearerAccessToken, auIdString, delegate.isActivating())
        } ?: run {
            Timber.i("새 익명 계정을 생성합니다.")
            createAnonymousInstance(callback)
        }
    }

    /**
     * Exchanges the refresh token for a new token pair. On success it stores the pair and
     * activates this auth; on failure it rolls back the delegate and reports onAuthorizeFailed. If
     * neither the argument nor the store supplies a token, no request is made and the callback is
     * never invoked.
     */
    @SuppressLint("CheckResult")
    fun refresh(callback: KakaoI.OnCheckCallback?, refreshToken: String? = null) {
        // Falls back to the stored refresh token when none is given
        val refreshToken = refreshToken ?: this.refreshToken
        Timber.i("익명 토큰을 갱신합니다. refreshToken=${refreshToken?.let { it.maskWithAsterisks() }}")
        refreshToken?.let { refreshToken ->
            api.getXOAuthToken(
                XOAuthTokenBody(null, "refresh_token", null, refreshToken)
            )
                .subscribeBy(
                    onError = {
                        Timber.e("익명 토큰 리프레시 실패 $it")
                        delegate.onActivateFailed(this)
                        callback?.onAuthorizeFailed()
                    },
                    onSuccess = { tokenInfoResponse ->
                        Timber.d("익명 토큰 리프레시 성공 $tokenInfoResponse")
                        storeTokens(tokenInfoResponse.accessToken, tokenInfoResponse.refreshToken)
                        delegate.onActivated(this)
                        callback?.onSuccess()
                    })
        }
    }

    companion object {
        /**
         * Keys into KakaoI.getFavor(); changing them loses previously stored anonymous credentials.
         */
        private const val ANONYMOUS_APP_USER_ID = "KAKAO_I_ANONYMOUS_APP_USER_ID"
        private const val ANONYMOUS_ACCESS_TOKEN = "KAKAO_I_ANONYMOUS_ACCESS_TOKEN"
        private const val ANONYMOUS_REFRESH_TOKEN = "KAKAO_I_ANONYMOUS_REFRESH_TOKEN"
    }
}
