/*
 * Wraps the Kakao SDK user and auth clients in RxJava Singles and checks the SDK's stored token
 * against two expiry windows. All five Single-returning methods subscribe on a new thread and
 * deliver results on the Android main thread, so subscribers may touch UI directly. The two token
 * checks apply the same test with different thresholds. No state is kept here; every check reads
 * the token again from TokenManagerProvider.
 */
package com.kakao.i.kapi.adapter

import android.app.Activity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import java.net.HttpURLConnection
import java.util.Date
import java.util.concurrent.TimeUnit
import com.kakao.sdk.auth.RxAuthApiClient
import com.kakao.sdk.auth.TokenManagerProvider
import timber.log.Timber
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.rx.RxUserApiClientKt
import io.reactivex.Single

object KakaoSdkHelper {

    private const val TAG = "kapi_adapter"

    const val EXTRA_AUTH_TYPE = "authType"
    const val AUTH_TYPE_KAKAO_TALK = 0
    const val AUTH_TYPE_KAKAO_ACCOUNT = 2

    /**
     * 3 h = 10,800,000 ms. This is computed as an Int, which fits below Int.MAX_VALUE, then
     * widened to Long.
     */
    private const val RECONNECT_THRESHOLD: Long = (3 * 60 * 60 * 1000).toLong()
    /**
     * 4 h = 14,400,000 ms. With a token expiring in 3.5 h (12,600,000 ms left), needTokenRefresh
     * is true while needReconnect is false.
     */
    private const val TOKEN_REFRESH_THRESHOLD: Long = (4 * 60 * 60 * 1000).toLong()

    @JvmStatic
    fun checkAndImplicitOpen(): Single<String> {
        // Runs the same chain as getAppUserId but emits the value from b() as a String rather than
        // a Long.
        return RxUserApiClientKt.a(UserApiClient.d)
            .a()
            .map { it.b().toString() }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun getAppUserId(): Single<Long> {
        return RxUserApiClientKt.a(UserApiClient.d)
            .a()
            .map { it.b() }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun issueAccessToken(activity: Activity, authType: Int?): Single<String> {
        // Only AUTH_TYPE_KAKAO_TALK selects the f call. AUTH_TYPE_KAKAO_ACCOUNT and any other
        // value fall through to the same d call.
        return Single.just(authType)
            .flatMap {
                when (it) {
                    AUTH_TYPE_KAKAO_TALK -> RxUserApiClientKt.a(UserApiClient.d).f(activity)
                    AUTH_TYPE_KAKAO_ACCOUNT -> RxUserApiClientKt.a(UserApiClient.d).d(activity)
                    else -> RxUserApiClientKt.a(UserApiClient.d).d(activity)
                }
            }
            .map { it.a() }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // True when both stored tokens are present and the token expires within RECONNECT_THRESHOLD
    private fun needReconnect(): Boolean {
        // Each token field is fetched through a fresh TokenManagerProvider chain. A missing token
        // turns the value into null, which isNullOrBlank then treats as absent.
        return TokenManagerProvider.c.a().b().b()?.a()
            .let { accessToken ->
                TokenManagerProvider.c.a().b().b()?.c()
                    .let { refreshToken ->
                        (TokenManagerProvider.c.a().b().b()?.b()?.time ?: 0L)
                            .let { expiresAt ->
                                val timeRemaining = expiresAt - Date().time
                                // With no stored expiry, expiresAt is 0 and timeRemaining is far
                                // negative, so the threshold test passes. The result still depends
                                // on both tokens being non-blank.
                                val isNeedReconnect =
                                    !accessToken.isNullOrBlank() && !refreshToken.isNullOrBlank() && timeRemaining < RECONNECT_THRESHOLD

                                Timber.tag(TAG).d("needReconnect() need reconnect : $isNeedReconnect")
                                Timber.tag(TAG).d(
                                    "needReconnect() left : ${
                                        TimeUnit.MILLISECONDS.toMinutes(timeRemaining)
                                    }"
                                )

                                // This is a non-local return from the function, out of the nested
                                // let lambdas.
                                return isNeedReconnect
                            }
                    }
            }
    }

    // True when both stored tokens are present and the token expires within TOKEN_REFRESH_THRESHOLD
    @JvmStatic
    fun needTokenRefresh(): Boolean {
        return TokenManagerProvider.c.a().b().b()?.a()
            .let { accessToken ->
                TokenManagerProvider.c.a().b().b()?.c()
                    .let { refreshToken ->
                        (TokenManagerProvider.c.a().b().b()?.b()?.time ?: 0L)
                            .let { expiresAt ->
                                (expiresAt - Date().time)
                                    .let { timeRemaining ->
                                        val needTokenRefresh =
                                            !accessToken.isNullOrBlank() && !refreshToken.isNullOrBlank() && timeRemaining < TOKEN_REFRESH_THRESHOLD
                                        // The raw remaining milliseconds are logged here, unlike
                                        // needReconnect's log.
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
    fun openSessionByAuthCode(authCode:String): Single<String> {
        // Passes authCode to b and emits a() of its result as a String.
        return RxAuthApiClient.a(com.kakao.sdk.auth.AuthApiClient.d).b(authCode)
        .map { it.a() }
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun refreshAccessToken(): Single<Boolean> {
        // After a successful refresh, this emits whether the stored token still needs a reconnect;
        // a failed refresh is emitted as the error.
        return Single.create<Boolean> { emitter ->
            KakaoLoginHelper.refreshAccessToken { needReconnect, error ->
                if (needReconnect != null) emitter.onSuccess(needReconnect) else emitter.tryOnError(error!!)
            }
        }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun checkKakaoTalkLogin(throwable: Throwable): Boolean {
        // Any throwable that is not an AuthError yields false.
        if (throwable is AuthError) {
            // All three must match: d() equals 302 (HTTP_MOVED_TEMP), the cause b() is Unknown,
            // and c().a() is exactly "NotSupportError".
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
