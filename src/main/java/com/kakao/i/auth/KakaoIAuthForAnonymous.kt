/*
 * Exposes one KakaoIAuth that forwards every credential query to either the login source or the
 * anonymous source. The choice comes from calling useLoginAuth on each access, so replacing it at
 * runtime redirects later reads without rebuilding the object. Each getter logs via Timber before
 * forwarding.
 */
package com.kakao.i.auth

import androidx.annotation.Keep
import com.kakao.i.KakaoIAuth
import timber.log.Timber

@Keep
class KakaoIAuthForAnonymous(
    val kakaoLoginAuth: KakaoIAuth,
    val anonymousAuth: KakaoIAuth
) : KakaoIAuth {
    /**
     * Defaults to false, so until it is replaced, every query goes to anonymousAuth.
     */
    var useLoginAuth: () -> Boolean = { false }

    val authInfo: KakaoIAuth
        get() {
            Timber.tag(TAG).d("getAuthInfo() $useLoginAuth")
            return if (useLoginAuth()) kakaoLoginAuth else anonymousAuth
        }

    override fun getAccessToken(): String? {
        Timber.tag(TAG).d(
            "getAccessToken() $useLoginAuth"
        )
        return if (useLoginAuth()) kakaoLoginAuth.accessToken else anonymousAuth.accessToken
    }

    override fun getAppUserId(): Long {
        // Logs both sources' user ids whatever the selection, so each call reads appUserId from
        // both.
        Timber.tag(TAG)
            .d(
                "getAppUserId() = $useLoginAuth, ${kakaoLoginAuth.appUserId}, ${anonymousAuth.appUserId}"
            )
        return if (useLoginAuth()) kakaoLoginAuth.appUserId else anonymousAuth.appUserId
    }

    override fun getRefreshToken(): String? {
        Timber.tag(TAG).d(
            "getRefreshToken() $useLoginAuth"
        )
        return if (useLoginAuth()) kakaoLoginAuth.refreshToken else anonymousAuth.refreshToken
    }

    override fun isAnonymousUser(): Boolean {
        Timber.tag(TAG).d(
            "isLoginUser() $useLoginAuth, ${kakaoLoginAuth.isAnonymousUser()}, ${anonymousAuth.isAnonymousUser()}"
        )
        return if (useLoginAuth()) kakaoLoginAuth.isAnonymousUser() else anonymousAuth.isAnonymousUser()
    }

    companion object {
        const val TAG = "KakaoIAuthForAnonymous"
    }
}
