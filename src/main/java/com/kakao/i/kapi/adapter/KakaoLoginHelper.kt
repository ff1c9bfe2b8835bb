/*
 * Wraps the Kakao SDK's callback-based login and token calls for callers that want suspend
 * functions or a single result callback. The login, token-info and auth-code methods suspend until
 * the SDK callback fires, then either resume with a value or throw the reported error. The two
 * expiry checks read the stored token from the SDK's token manager and compare its remaining
 * lifetime with two time thresholds. Both refresh methods report needReconnect() once a refresh
 * succeeds, and no state is kept here beyond the constants.
 */
package com.kakao.i.kapi.adapter

import android.app.Activity
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration.Companion.seconds
import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.auth.TokenManagerProvider
import com.kakao.sdk.user.UserApiClient

object KakaoLoginHelper {
    private const val TOKEN_REFRESH_THRESHOLD = 4 * 60 * 60 * 1000L // refresh if expires in less than 4 hours
    private const val RECONNECT_THRESHOLD = 3 * 60 * 60 * 1000L // notify to reconnect if expires in less than 3 hours

    const val EXTRA_AUTH_TYPE = "authType"
    const val AUTH_TYPE_KAKAO_TALK = 0
    const val AUTH_TYPE_KAKAO_ACCOUNT = 2

    /**
     * Resumes with the string form of b() from the fetched token info, or throws the SDK error
     * when no info comes back.
     */
    @JvmStatic
    suspend fun checkAndImplicitOpen(): String {
        return suspendCoroutine { cont ->
            UserApiClient.getInstance().fetchTokenInfo { t, error ->
                t?.let { cont.resume(it.b().toString()) } ?: cont.resumeWithException(error!!)
            }
        }
    }

    /**
     * Unlike the method above, this drops the SDK error, so missing token info yields 0 instead of
     * an exception.
     */
    @JvmStatic
    suspend fun getAppUserId(): Long {
        return suspendCoroutine { cont ->
            UserApiClient.getInstance().fetchTokenInfo { t, _ -> cont.resume(t?.b() ?: 0) }
        }
    }

    /**
     * authType 0 logs in through KakaoTalk. A value of 2, null or any other value falls to account
     * login, so the last two branches behave the same.
     */
    @JvmStatic
    suspend fun issueAccessToken(activity: Activity, authType: Int?): String {
        return suspendCoroutine { cont ->
            when (authType) {
                0 -> {
                    UserApiClient.getInstance().loginWithTalk(activity) { token, error ->
                        when {
                            token != null -> cont.resume(token.a())
                            else -> cont.resumeWithException(error!!)
                        }
                    }
                }
                2 -> {
                    UserApiClient.getInstance().loginWithAccount(activity) { token, error ->
                        when {
                            token != null -> cont.resume(token.a())
                            else -> cont.resumeWithException(error!!)
                        }
                    }
                }
                else -> {
                    UserApiClient.getInstance().loginWithAccount(activity) { token, error ->
                        when {
                            token != null -> cont.resume(token.a())
                            else -> cont.resumeWithException(error!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when no token is stored or when either a() or c() is blank. The remaining time
     * is the expiry of b() minus now; for example, 2 hours left is 7,200,000 ms, which is below
     * 10,800,000, so the result is true.
     */
    internal fun needReconnect(): Boolean {
        return TokenManagerProvider.getInstance().getManager()
            .getToken()?.takeIf { it.a().isNotBlank() && it.c().isNotBlank() }?.let {
                val leftTime = it.b().time - Date().time
                (leftTime < RECONNECT_THRESHOLD)
                    .also { b -> Timber.d("needReconnect:$b (expires in ${leftTime}ms)") }
            } ?: false
    }

    /**
     * Uses the same checks as needReconnect but with the 4-hour threshold, so a token with 3.5
     * hours left (12,600,000 ms) needs a refresh but not a reconnect.
     */
    @JvmStatic
    fun needTokenRefresh(): Boolean {
        return TokenManagerProvider.getInstance().getManager()
            .getToken()?.takeIf { it.a().isNotBlank() && it.c().isNotBlank() }?.let {
                val leftTime = it.b().time - Date().time
                (leftTime < TOKEN_REFRESH_THRESHOLD)
                    .also { b -> Timber.d("needTokenRefresh:$b (expires in ${leftTime}ms)") }
            } ?: false
    }

    @JvmStatic
    suspend fun openSessionByAuthCode(authCode: String): String {
        return suspendCoroutine { cont ->
            AuthApiClient.getInstance().issueToken(authCode) { token, error ->
                token?.let { cont.resume(it.a()) } ?: cont.resumeWithException(error!!)
            }
        }
    }

    /**
     * On success the callback gets needReconnect() for the refreshed token and a null error. On
     * failure, including an exception thrown synchronously by the SDK call, it gets null and the
     * error.
     */
    @JvmStatic
    fun refreshAccessToken(
        callback: (Boolean?, Throwable?) -> Unit
    ) {
        try {
            AuthApiClient.getInstance().refreshToken { token, error ->
                when {
                    token != null -> callback.invoke(needReconnect(), null)
                    else -> callback.invoke(null, error!!)
                }
            }
        } catch (e: Throwable) {
            callback.invoke(null, e)
        }
    }

    /**
     * Returns null if the SDK does not answer within 5 seconds; an SDK error is thrown to the
     * caller.
     */
    @JvmStatic
    suspend fun refreshAccessToken2(): Boolean? {
        return withTimeoutOrNull(5.seconds) {
            suspendCancellableCoroutine { cont ->
                // launched in the timeout block's scope
                launch {
                    try {
                        AuthApiClient.getInstance().refreshToken { token, error ->
                            when {
                                token != null -> cont.resume(needReconnect())
                                else -> cont.resumeWithException(error!!)
                            }
                        }
                    } catch (e: Exception) {
                        cont.resumeWithException(e)
                    }
                }
            }
        }
    }

    /**
     * Returns true only for an AuthError whose d() is 302, whose b() is AuthErrorCause.Unknown and
     * whose c().a() equals "NotSupportError"; any other throwable gives false.
     */
    fun checkKakaoTalkLogin(throwable: Throwable): Boolean {
        return when {
            throwable is AuthError &&
                302 == throwable.d() &&
                AuthErrorCause.Unknown == throwable.b() &&
                throwable.c().a() == "NotSupportError" -> {
                true
            }
            else -> false
        }
    }
}
