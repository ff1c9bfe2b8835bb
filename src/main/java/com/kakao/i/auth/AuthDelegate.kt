/*
 * Tracks which Auth is active and which one is being activated, and answers KakaoIAuth queries
 * from the active one. activate sets the desired auth and starts it. That auth then reports back
 * through onActivated, which makes it active and saves its type, or through onActivateFailed,
 * which reverts the desired auth to the active one. restore reads the saved type to reactivate the
 * last auth.
 */
package com.kakao.i.auth

import com.kakao.i.KakaoI
import com.kakao.i.KakaoIAuth
import timber.log.Timber

internal class AuthDelegate : KakaoIAuth {
    private val authNone = Auth(this, AuthType.NONE)
    /**
     * Built on first use, so an auth type that is never activated never creates its instance.
     */
    private val authKakao by lazy { KakaoAuth(this, AuthType.KAKAO_I_LOGIN) }
    private val authAnonymous by lazy { AnonymousAuth(this, AuthType.ANONYMOUS) }
    private var activeAuth: Auth = authNone
    private var desiredAuth: Auth = authNone

    private fun authOf(type: AuthType): Auth = when (type) {
        AuthType.ANONYMOUS -> authAnonymous
        AuthType.KAKAO_I_LOGIN -> authKakao
        else -> authNone
    }

    fun activate(authType: AuthType, callback: KakaoI.OnCheckCallback?) {
        Timber.tag(TAG).i("Activating auth with $authType")
        desiredAuth = authOf(authType)
        desiredAuth.activate(callback)
    }

    fun deActivate() {
        activeAuth = authNone
        desiredAuth = authNone
    }

    override fun getAccessToken(): String? = activeAuth.accessToken

    fun getActiveAuthType(): AuthType =
        when (activeAuth) {
            authAnonymous -> AuthType.ANONYMOUS
            authKakao -> AuthType.KAKAO_I_LOGIN
            else -> AuthType.NONE
        }

    override fun getAppUserId(): Long = activeAuth.appUserId ?: 0

    override fun getRefreshToken(): String? = activeAuth.refreshToken

    /**
     * True between activate and the auth's report back; AnonymousAuth passes this flag to
     * checkAccount.
     */
    fun isActivating(): Boolean = activeAuth != desiredAuth

    override fun isAnonymousUser(): Boolean = activeAuth == authAnonymous

    /**
     * Rolls the desired auth back to the current active one; the auth argument is not used.
     */
    fun onActivateFailed(auth: Auth) {
        desiredAuth = activeAuth
    }

    fun onActivated(auth: Auth) {
        activeAuth = auth
        desiredAuth = auth
        KakaoI.getFavor()[KAKAO_I_USER_TYPE] = auth.type.value
        Timber.tag(TAG).i("Auth Activated! (AIID:${KakaoI.getAIID()}) $auth")
    }

    /**
     * Does nothing when the saved type maps to NONE, which includes the case where no type was
     * stored.
     */
    fun restore(callback: KakaoI.OnCheckCallback?) {
        val lastUserType = KakaoI.getFavor()[KAKAO_I_USER_TYPE, ""]
        val authType = AuthType.of(lastUserType)
        if (authType != AuthType.NONE) {
            Timber.tag(TAG).i("지난 ${authType.value}로 인증을 복구합니다.")
            activate(authType, callback)
        }
    }

    companion object {
        private const val TAG = "AuthDelegate"
        private const val KAKAO_I_USER_TYPE = "KAKAO_I_USER_TYPE"
    }
}
