/*
 * Sends each KakaoIAuth call to one of two wrapped auth objects, the login one or the anonymous
 * one, and chooses again on every call from the flags of the anonymous auth manager. The manager
 * is fetched once when the object is built. Each getter logs the choice, and for tokens it logs
 * only whether each one is non-empty.
 */
package com.kakao.i.auth

import androidx.annotation.Keep
import com.kakao.i.KakaoI
import com.kakao.i.KakaoIAuth
import t.a.a

@Keep
class AnonymousKakaoIAuth(
    val kakaoLoginAuth: KakaoIAuth,
    val anonymousAuth: KakaoIAuth
) :
    KakaoIAuth {
    /**
     * This is null if KakaoI had no manager at construction time; useLogInAuth then always returns
     * false, so every call goes to anonymousAuth.
     */
    private val anonymousAuthManager: AnonymousAuthManager?

    init {
        anonymousAuthManager = KakaoI.getAnonymousAuthManager()
    }

    private fun useLogInAuth(): Boolean {
        val userType = if (anonymousAuthManager != null) anonymousAuthManager.userType else null
        a.g(TAG).a("useLoginAuth = " + userType + ", " + anonymousAuthManager?.useLoginAuth + ", " + anonymousAuthManager?.useAnonymousAuth + ", " + (!kakaoLoginAuth.getAccessToken().isNullOrEmpty()) + ", " + (!anonymousAuth.getAccessToken().isNullOrEmpty()))
        // Since && binds tighter than ||, login wins when useLoginAuth is true, or when
        // useAnonymousAuth is not true and the user type is KAKAO_I_LOGIN. For example,
        // useLoginAuth=false with useAnonymousAuth=true picks anonymous auth for any user type.
        return if (anonymousAuthManager?.useLoginAuth == true || anonymousAuthManager?.useAnonymousAuth != true && userType == AnonymousAuthManager.UserType.KAKAO_I_LOGIN) {
            true
        } else {
            false
        }
    }

    override fun getAccessToken(): String {
        val useLogInAuth = useLogInAuth()
        a.g(TAG).a("getAccessToken() " + useLogInAuth + ", " + (!kakaoLoginAuth.getAccessToken().isNullOrEmpty()) + ", " + (!anonymousAuth.getAccessToken().isNullOrEmpty()))
        return if (useLogInAuth) kakaoLoginAuth.getAccessToken() else anonymousAuth.getAccessToken()
    }

    override fun getAppUserId(): Long {
        val useLogInAuth = useLogInAuth()
        a.g(TAG).a("getAppUserId() = " + useLogInAuth + ", " + kakaoLoginAuth.getAppUserId() + ", " + anonymousAuth.getAppUserId())
        return if (useLogInAuth) kakaoLoginAuth.getAppUserId() else anonymousAuth.getAppUserId()
    }

    override fun getRefreshToken(): String {
        val useLogInAuth = useLogInAuth()
        a.g(TAG).a("getRefreshToken() " + useLogInAuth + ", " + (!kakaoLoginAuth.getRefreshToken().isNullOrEmpty()) + ", " + (!anonymousAuth.getRefreshToken().isNullOrEmpty()))
        return if (useLogInAuth) kakaoLoginAuth.getRefreshToken() else anonymousAuth.getRefreshToken()
    }

    override fun isAnonymousUser(): Boolean {
        val useLogInAuth = useLogInAuth()
        a.g(TAG).a("isLoginUser() " + useLogInAuth + ", " + kakaoLoginAuth.isAnonymousUser() + ", " + anonymousAuth.isAnonymousUser())
        return if (useLogInAuth) kakaoLoginAuth.isAnonymousUser() else anonymousAuth.isAnonymousUser()
    }

    companion object {
        const val TAG = "AnonymousKakaoIAuth"
    }
}
