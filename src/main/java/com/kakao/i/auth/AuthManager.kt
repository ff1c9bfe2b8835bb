package com.kakao.i.auth

import androidx.annotation.Keep
import com.kakao.i.KakaoI
import com.kakao.i.KakaoIAuth

@Keep
class AuthManager(private val kakaoIAuth: KakaoIAuth) {

    val authType: AuthType?
        get() = delegate?.getActiveAuthType()

    /**
     * Both NONE and a null type count as not authorized.
     */
    val isAuthorized: Boolean
        get() {
            val type = authType
            return type == AuthType.ANONYMOUS || type == AuthType.KAKAO_I_LOGIN
        }

    /**
     * Null when kakaoIAuth does not implement AuthDelegate; then every method here does nothing,
     * except login's fallback.
     */
    private val delegate: AuthDelegate? by lazy {
        kakaoIAuth as? AuthDelegate
    }

    /**
     * 기존 계정 이용.
     */
    @Keep
    fun checkAccount(
        callback: KakaoI.OnCheckCallback?
    ) {
        delegate?.restore(callback)
    }

    /**
     * 활성화된 인증을 비활성화한다.
     */
    @Keep
    fun deActivate() {
        delegate?.deActivate()
    }

    /**
     * 익명 인증 혹은 카카오 로그인 인증을 활성화. delegate가 없으면 checkAccount 호출
     *
     * @param callback 응답 콜백
     * @param anonymous true면 익명 인증, false면 카카오 로그인 인증임.
     */
    @Keep
    fun login(
        callback: KakaoI.OnCheckCallback?,
        anonymous: Boolean = false,
    ) {
        // The fallback runs whenever the left side is null, which includes having no delegate.
        delegate?.activate(
            if (anonymous) AuthType.ANONYMOUS else AuthType.KAKAO_I_LOGIN,
            callback
        ) ?: KakaoI.checkAccount(callback)
    }

    @Keep
    fun logout(
        callback: KakaoI.OnCheckCallback?
    ) {
        // User properties are disposed even when there is no delegate.
        KakaoI.disposeUserProperties()
        delegate?.activate(AuthType.ANONYMOUS, callback)
    }
}
