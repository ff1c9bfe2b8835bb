/*
 * Checks stored tokens before sending any request whose path contains /auth/. A blank refresh
 * token ends the call with a locally built 401 that is reported to AuthErrorController. A blank
 * access token triggers a blocking refresh; the request then goes out with a Bearer header from
 * the new token, or the local 401 is returned if no token is stored. Other requests pass through
 * unchanged, one at a time under a class-wide lock.
 */
package com.kakao.i.connect.api.appserver

import com.kakao.i.KakaoI
import com.kakao.i.connect.api.kauth.AuthErrorController
import com.kakao.i.connect.api.kauth.CustomAuthError
import com.kakao.i.kapi.adapter.KakaoSdkHelper
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import timber.log.Timber
import java.util.concurrent.TimeUnit

class PreAuthVerifyInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val originalRequestPath = originalRequest.url.encodedPath
        val needToRefreshAccessToken = originalRequestPath.contains("/auth/")
        val accessToken = KakaoI.getAccessToken()
        val refreshToken = KakaoI.getRefreshToken()
        return synchronized(lock) {
            when {
                // Checked before the access token, so a blank refresh token never attempts a
                // refresh and never reaches the network.
                needToRefreshAccessToken && refreshToken.isNullOrBlank() -> {
                    Timber.tag("Authenticator").w("RefreshToken empty")
                    AuthErrorController.submit(CustomAuthError.TokenValidationException("Refresh token was empty"))
                    notHandledResponse(originalRequest)
                }
                needToRefreshAccessToken && accessToken.isNullOrBlank() -> {
                    Timber.tag("Authenticator").w("AccessToken empty")
                    // Any failure, including the five-second timeout, becomes true, so blockingGet
                    // does not throw. Success is judged only by re-reading the token below.
                    KakaoSdkHelper.refreshAccessToken()
                        .timeout(5, TimeUnit.SECONDS)
                        .onErrorReturn {
                            Timber.tag("Authenticator").w("Cannot refresh AccessToken")
                            AuthErrorController.submit(it)
                            true
                        }
                        .blockingGet()

                    val newAccessToken = KakaoI.getAccessToken()
                    if (newAccessToken?.isNotBlank() == true) {
                        Timber.tag("Authenticator")
                            .d("AccessToken refreshed in PreAuthVerifyInterceptor")
                        val newRequest = originalRequest.newBuilder()
                            .header(
                                "Authorization",
                                "Bearer $newAccessToken"
                            )
                            .build()
                        chain.proceed(newRequest)
                    } else {
                        notHandledResponse(originalRequest)
                    }
                }
                else -> chain.proceed(originalRequest)
            }
        }
    }

    /**
     * Built locally with an empty body and no media type, so the caller sees an ordinary 401
     * without any network call.
     */
    private fun notHandledResponse(request: Request): Response {
        return Response.Builder()
            .code(401)
            .body(byteArrayOf().toResponseBody(null))
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .message("")
            .build()
    }

    companion object {
        val lock = Any()
    }
}
