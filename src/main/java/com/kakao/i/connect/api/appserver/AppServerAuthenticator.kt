/*
 * Retries an OkHttp call once after an unauthorized response. The request goes out first. On code
 * 401 or -401, the token is refreshed under a class-wide lock and the call is resent with a Bearer
 * header built from the new token. A failed refresh is reported to AuthErrorController and the
 * first response is returned.
 */
package com.kakao.i.connect.api.appserver

import android.annotation.SuppressLint
import com.kakao.i.KakaoI
import com.kakao.i.connect.api.kauth.AuthErrorController
import com.kakao.i.kapi.adapter.KakaoSdkHelper
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.util.concurrent.TimeUnit

class AppServerAuthenticator : Interceptor {
    @SuppressLint("CheckResult")
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        var response: Response = chain.proceed(request)

        synchronized(lock) {
            // The two negations cancel, so this branch runs only for code 401 or -401.
            if (!arrayOf(401, -401).contains(response.code).not()) {
                Timber.tag("Authenticator").d("token refresh needed")
                try {
                    // Waits at most five seconds on an io thread; a timeout or refresh error
                    // throws into the catch below.
                    KakaoSdkHelper.refreshAccessToken().timeout(5, TimeUnit.SECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()
                } catch (exception: Exception) {
                    Timber.tag("Authenticator").w("Cannot refresh AccessToken: $exception")
                    AuthErrorController.submit(exception)
                    return response
                }
                if (KakaoI.getAccessToken()
                        .equals(other = "", ignoreCase = true).not()
                ) {
                    Timber.tag("Authenticator").d("AccessToken refreshed!")
                    // Closed before the retry so the first response's body and connection are
                    // released.
                    response.close()
                    response = chain.proceed(
                        request
                            .newBuilder()
                            .header(
                                "Authorization",
                                "Bearer ${KakaoI.getAccessToken()}"
                            ).build()
                    )
                }
            }
            return response
        }
    }

    companion object {
        val lock = Any()
    }
}
