/*
 * Gets a fresh authorization code by sending the stored refresh token. call() sends a GET to the
 * authorize URL with the client id, a kakao<clientKey>://oauth redirect and response_type=code,
 * and puts the refresh token in an RT header. Redirects are off, so the server's redirect reaches
 * this code as a plain response, and the code is read from the query of its Location header.
 */
package com.kakao.i.app

import android.net.Uri
import com.kakao.i.KakaoI
import com.kakao.i.kapi.adapter.KakaoSdkPhase
import java.util.concurrent.Callable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

internal object AuthCodeFetcher : Callable<String> {

    override fun call(): String {
        val client = OkHttpClient.Builder()
            .followRedirects(false)
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .followSslRedirects(false)
            .build()
        val phase = KakaoSdkPhase.of(KakaoI.getConfig().kakaoSdkPhase)
        // getAuthCode
        val response: Response = client.newCall(
            Request.Builder().apply {
                url(
                    Uri.parse(phase.authorizeUrl).buildUpon().apply {
                        appendQueryParameter("client_id", phase.clientKey)
                        appendQueryParameter("redirect_uri", "kakao${phase.clientKey}://oauth")
                        appendQueryParameter("response_type", "code")
                    }.build().toString()
                )
                addHeader("RT", KakaoI.getRefreshToken())
            }.build()
        ).execute()
        // use closes the response once the header has been read; the body is never consumed.
        val location: String? = response.use { it.header("Location") }
        // A Location without a code parameter gives an empty string instead of an error, and
        // getTokens then exchanges that empty code.
        return Uri.parse(location).getQueryParameter("code") ?: ""
    }
}
