/*
 * OkHttp interceptor that blocks auth-related requests without an access token and returns a
 * locally built 401 instead of sending them. Only paths under /auth/ or containing
 * /v1/instructions are checked.
 */
package com.kakao.i.http

import com.kakao.i.KakaoI
import okhttp3.Interceptor
import okhttp3.ResponseBody
import timber.log.Timber

internal class AuthVerifyInterceptor : Interceptor {
    /**
     * A synthetic 401 with an empty body, bound to the original request, so the caller sees an
     * auth failure and no network call is made.
     */
    private fun notHandledResponse(request: okhttp3.Request): okhttp3.Response =
            okhttp3.Response.Builder()
                    .code(401)
                    .body(ResponseBody.create(null, ByteArray(0)))
                    .request(request)
                    .protocol(okhttp3.Protocol.HTTP_1_1)
                    .message("")
                    .build()

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()

        val encPath = request.url.encodedPath
        val isAuthRequest = encPath.startsWith("/auth/") || encPath.contains("/v1/instructions")
        val tokenHeader = request.header("Authorization")
        // Anonymous users use the XBearer scheme and others use Bearer. That prefix is stripped
        // before the blank check.
        val token = KakaoI.isAnonymousUser().let { anonymous ->
            when (anonymous) {
                true -> "XBearer"
                else -> "Bearer"
            }
        }

        // For a non-anonymous user, "Bearer abc" gives "abc". With no header the value is null and
        // counts as blank.
        val accessToken = tokenHeader?.removePrefix(token)?.trim()
        // One lock shared by all instances serializes the token check; the network call in
        // proceed runs outside it.
        synchronized(lock) {
            if (
                    isAuthRequest && (accessToken.isNullOrBlank())
            ) {
                Timber.e("AccessToken is empty")
                return notHandledResponse(request)
            }
        }
        return chain.proceed(request)
    }

    companion object {
        val lock = Any()
    }
}
