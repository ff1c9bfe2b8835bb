/*
 * Exercises KakaoLoginHelper and KakaoSdkHelper under Robolectric. A freshly issued token needs
 * neither a refresh nor a reconnect, a token near expiry is renewed by the SDK refresh, and only a
 * NotSupportError auth error means Talk login is unavailable. The token tests initialise KakaoSdk
 * first and log out last.
 */
package com.kakao.i.kapi.adapter

import android.app.Activity
import com.kakao.sdk.auth.LocalAccount
import com.kakao.sdk.auth.TokenManager
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import com.kakao.sdk.common.model.AuthErrorResponse
import com.kakao.sdk.user.UserApiClient
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The login helper over the login SDK (its stand-in's local account). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, sdk = [35])
class KakaoLoginHelperTest {

    @Test
    fun freshLoginNeedsNoRefreshNorReconnect() = runBlocking {
        KakaoSdk.init(RuntimeEnvironment.getApplication(), "key")
        KakaoLoginHelper.issueAccessToken(Activity(), KakaoLoginHelper.AUTH_TYPE_KAKAO_ACCOUNT)

        assertFalse(KakaoLoginHelper.needTokenRefresh())
        var reconnect: Boolean? = null
        // The callback's first argument is the reconnect flag, and a freshly issued token must
        // report false.
        KakaoLoginHelper.refreshAccessToken { r, _ -> reconnect = r }
        assertEquals(false, reconnect)
        assertEquals(LocalAccount.USER_ID, KakaoLoginHelper.getAppUserId())
        UserApiClient.instance.logout { }
    }

    @Test
    fun sdkRefreshRenewsATokenCloseToExpiry() {
        KakaoSdk.init(RuntimeEnvironment.getApplication(), "key")
        // two hours left: within the reconnect threshold until the token is renewed
        val twoHours = 2 * 60 * 60 * 1000L
        // Stores the signed-in token with its expiry set to two hours from now, so the refresh has
        // a token to renew.
        TokenManager.instance.setToken(LocalAccount.signIn().copy(accessTokenExpiresAt = Date(System.currentTimeMillis() + twoHours)))

        // Runs main-thread work on the trampoline scheduler so that blockingGet can complete on
        // the test thread. The reset in finally restores the default scheduler even when the
        // assertion fails.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        try {
            assertEquals(false, KakaoSdkHelper.refreshAccessToken().blockingGet())
        } finally {
            RxAndroidPlugins.reset()
        }
        // The renewed token must last past four hours from now, which is twice the two hours the
        // old token had left.
        assertTrue(TokenManager.instance.getToken()!!.accessTokenExpiresAt.time > System.currentTimeMillis() + 2 * twoHours)
        UserApiClient.instance.logout { }
    }

    @Test
    fun onlyTalkNotSupportedCountsAsTalkLoginUnavailable() {
        assertTrue(KakaoLoginHelper.checkKakaoTalkLogin(AuthError(302, AuthErrorCause.Unknown, AuthErrorResponse("NotSupportError"))))
        assertFalse(KakaoLoginHelper.checkKakaoTalkLogin(AuthError(401, AuthErrorCause.Unauthorized, AuthErrorResponse("invalid_token"))))
    }
}
