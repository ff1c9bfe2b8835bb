package com.kakao.i.kapi.adapter

import android.app.Activity
import cc.b_2
import app.rx.scheduler.a_2
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import java.net.HttpURLConnection
import java.util.Date
import java.util.concurrent.TimeUnit
import ra.c_2
import ra.q_2
import timber.log.Timber
import za.d_2
import za.e_2
import zb.d0_2

object KakaoSdkHelper {

    private const val TAG = "kapi_adapter"

    const val EXTRA_AUTH_TYPE = "authType"
    const val AUTH_TYPE_KAKAO_TALK = 0
    const val AUTH_TYPE_KAKAO_ACCOUNT = 2

    /**
     * 3 h = 10,800,000 ms; the product fits in Int before widening to Long.
     */
    private const val RECONNECT_THRESHOLD: Long = (3 * 60 * 60 * 1000).toLong()
    /**
     * 4 h = 14,400,000 ms, so a refresh is flagged an hour before a reconnect would be.
     */
    private const val TOKEN_REFRESH_THRESHOLD: Long = (4 * 60 * 60 * 1000).toLong()

    @JvmStatic
    fun checkAndImplicitOpen(): d0_2<String> {
        return e_2.a(d_2.d)
            .a()
            .map { it.b().toString() }
            .subscribeOn(a_2.d())
            .observeOn(b_2.c())
    }

    @JvmStatic
    fun getAppUserId(): d0_2<Long> {
        return e_2.a(d_2.d)
            .a()
            .map { it.b() }
            .subscribeOn(a_2.d())
            .observeOn(b_2.c())
    }

    @JvmStatic
    fun issueAccessToken(activity: Activity, authType: Int?): d0_2<String> {
        return d0_2.just(authType)
            .flatMap {
                when (it) {
                    // Any other value, including null, takes the account path below.
                    AUTH_TYPE_KAKAO_TALK -> e_2.a(d_2.d).f(activity)
                    AUTH_TYPE_KAKAO_ACCOUNT -> e_2.a(d_2.d).d(activity)
                    else -> e_2.a(d_2.d).d(activity)
                }
            }
            .map { it.a() }
            .subscribeOn(a_2.d())
            .observeOn(b_2.c())
    }

    // True when both stored tokens are present and the token expires within RECONNECT_THRESHOLD
    private fun needReconnect(): Boolean {
        return q_2.c.a().b().b()?.a()
            .let { accessToken ->
                q_2.c.a().b().b()?.c()
                    .let { refreshToken ->
                        (q_2.c.a().b().b()?.b()?.time ?: 0L)
                            .let { expiresAt ->
                                val timeRemaining = expiresAt - Date().time
                                // With no stored expiry, expiresAt is 0 and timeRemaining is
                                // negative, so this is true whenever both tokens are non-blank.
                                // Example: 2 h left is 7,200,000 ms, below 10,800,000, so true.
                                val isNeedReconnect =
                                    !accessToken.isNullOrBlank() && !refreshToken.isNullOrBlank() && timeRemaining < RECONNECT_THRESHOLD

                                Timber.tag(TAG).d("needReconnect() need reconnect : $isNeedReconnect")
                                Timber.tag(TAG).d(
                                    "needReconnect() left : ${
                                        TimeUnit.MILLISECONDS.toMinutes(timeRemaining)
                                    }"
                                )

                                return isNeedReconnect
                            }
                    }
            }
    }

    // True when both stored tokens are present and the token expires within TOKEN_REFRESH_THRESHOLD
    @JvmStatic
    fun needTokenRefresh(): Boolean {
        return q_2.c.a().b().b()?.a()
            .let { accessToken ->
                q_2.c.a().b().b()?.c()
                    .let { refreshToken ->
                        (q_2.c.a().b().b()?.b()?.time ?: 0L)
                            .let { expiresAt ->
                                (expiresAt - Date().time)
                                    .let { timeRemaining ->
                                        val needTokenRefresh =
                                            !accessToken.isNullOrBlank() && !refreshToken.isNullOrBlank() && timeRemaining < TOKEN_REFRESH_THRESHOLD
                                        // The second value is the remaining time in milliseconds,
                                        // negative once expired.
                                        Timber.tag(TAG).d("needTokenRefresh() need token refresh : $needTokenRefresh, $timeRemaining")
                                        Timber.tag(TAG).d(
                                            "needTokenRefresh() left : ${
                                                TimeUnit.MILLISECONDS.toMinutes(timeRemaining)
                                            }"
                                        )

                                        return needTokenRefresh
                                    }
                            }
                    }
            }
    }

    @JvmStatic
    fun openSessionByAuthCode(authCode:String): d0_2<String> {
        return c_2.a(ra.b_2.d).b(authCode)
        .map { it.a() }
        .subscribeOn(a_2.d())
        .observeOn(b_2.c())
    }

    @JvmStatic
    fun refreshAccessToken(): d0_2<Boolean> {
        // Evaluated once, before the request is subscribed, so the emitted value reflects the
        // stored token state at call time and ignores what the request returns.
        val needReconnect = needReconnect()
        return e_2.a(d_2.d)
            .a()
            .map { needReconnect }
            .subscribeOn(a_2.d())
            .observeOn(b_2.c())
    }

    fun checkKakaoTalkLogin(throwable: Throwable): Boolean {
        if (throwable is AuthError) {
            // True only for an AuthError carrying 302, cause Unknown and "NotSupportError"; every
            // other throwable returns false.
            if (HttpURLConnection.HTTP_MOVED_TEMP == throwable.d() &&
                AuthErrorCause.Unknown == throwable.b() &&
                "NotSupportError" == throwable.c().a()
            ) {
                return true
            }
        }
        return false
    }
}
