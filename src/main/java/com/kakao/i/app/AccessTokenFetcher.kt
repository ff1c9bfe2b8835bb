/*
 * Swaps an authorization code for an access token, a refresh token and the app user id. call()
 * posts the code as a form to the phase's token URL and reads both tokens from the JSON reply. It
 * then sends the access token as a Bearer header to the token-info URL and reads "id". Both
 * requests block the calling thread; AccountRepository runs this on the IO scheduler.
 */
package com.kakao.i.app

import com.kakao.i.KakaoI
import com.kakao.i.kapi.adapter.KakaoSdkPhase
import java.util.concurrent.Callable
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject

internal class AccessTokenFetcher(private val code: String) : Callable<Triple<String, String, Long>> {

    override fun call(): Triple<String, String, Long> {
        // Redirects are off, and BASIC logging records only the request and response lines, not
        // the headers or bodies.
        val client = OkHttpClient.Builder()
            .followRedirects(false)
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .followSslRedirects(false)
            .build()
        // The phase is looked up from the current config on each call, so a config change affects
        // the next call.
        val phase = KakaoSdkPhase.of(KakaoI.getConfig().kakaoSdkPhase)
        // getAccessToken
        val tokenResponse: Response = client.newCall(
            Request.Builder()
                .url(phase.tokenUrl)
                .post(
                    FormBody.Builder().apply {
                        add("client_id", phase.clientKey)
                        add("code", code)
                        add("grant_type", "authorization_code")
                        add("android_key_hash", phase.clientKey)
                    }.build()
                )
                .build()
        ).execute()
        // If either key is missing from the reply, getString throws JSONException, which leaves
        // call() and fails the Single.
        val (accessToken, refreshToken) = JSONObject(tokenResponse.body?.string()).run {
            getString("access_token") to getString("refresh_token")
        }

        // getAppUserId
        val userIdResponse: Response = client.newCall(
            Request.Builder()
                .url(phase.accessTokenInfoUrl.toHttpUrl().newBuilder().build())
                .addHeader("Authorization", "Bearer $accessToken")
                .get().build()
        ).execute()
        // A missing body throws at the !! and a reply without "id" throws JSONException.
        val appUserId: Long = JSONObject(userIdResponse.body!!.string()).getLong("id")

        // The order is access token, refresh token, user id, and callers read it by position.
        return Triple(accessToken, refreshToken, appUserId)
    }
}
