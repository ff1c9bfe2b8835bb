/*
 * Runs an OAuth-style sign-in against endpoints taken from the phase configuration: it gets an
 * authorization code, exchanges it for an access and refresh token, and looks up the app id that
 * an access token belongs to. An authorization code comes either from a web view activity that
 * reports back through a ResultReceiver, or from a direct GET whose redirect Location header
 * carries the code. All flows share `appKey`, which `with` seeds from the phase and `switchAppKey`
 * may replace. The redirect URI is built from `appKey` for both the authorize URL and the token
 * exchange, so the two requests agree only while `appKey` stays unchanged between them.
 */
package com.kakao.i.kapi

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.ResultReceiver
import androidx.core.os.bundleOf
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.kakao.i.util.maskWithAsterisks
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber
import io.reactivex.Single

/**
 * Instances come only from `with`, which sets `appKey` before returning, so the lateinit field is
 * never read unset.
 */
class KakaoIAuthenticator private constructor(
    private val kakaoSdkPhase: KakaoSdkPhase,
    builder: OkHttpClient.Builder?
) {
    /**
     * Redirects are turned off even on a caller-supplied builder, so that `requestAuthCodeInHouse`
     * receives the 3xx response itself and can read its Location header.
     */
    private val client = (builder ?: OkHttpClient.Builder()).followRedirects(false)
        .followSslRedirects(false).build()

    private lateinit var appKey: String

    /**
     * Sends a GET with a Bearer header and reads `app_id` from the JSON body. Any exception thrown
     * inside `create` or `map`, such as an IOException or a JSONException for a missing key,
     * reaches the subscriber as onError. The network call runs on a new thread and the result is
     * delivered on the main thread.
     */
    fun getAppId(accessToken: String): Single<Long> {
        return Single.create<Response> {
            val httpUrl = kakaoSdkPhase.accessTokenInfoUrl.toHttpUrl().newBuilder()
            val request = Request.Builder().url(httpUrl.build())
                .addHeader("Authorization", "Bearer $accessToken")
                .get()
            it.onSuccess(client.newCall(request.build()).execute())
        }.map {
            Timber.tag(tag).d("headers : ${it.headers}")
            Timber.tag(tag).d("body : ${it.body}")

            val body = it.body!!
            val appId = JSONObject(body.string()).getLong("app_id")
            // A response with `"app_id": 0` or a negative value fails the Single in the same way
            // as a parse error.
            if (appId <= 0) {
                throw Exception("invalid appUserId")
            }

            appId
        }.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs the full exchange and keeps only the access token, discarding the refresh token.
     */
    fun issueAccessTokenByAuthCode(context: Context, authCode: String): Single<String> {
        return issueTokenByAuthCode(context, authCode)
            .flatMap {
                Single.just(it.first)
            }
    }

    /**
     * Posts an authorization_code grant form. The `redirect_uri` value must match the one sent in
     * `getAuthCodeUri`, and both come from `getRedirectUriValue`.
     */
    fun issueTokenByAuthCode(context: Context, authCode: String): Single<Pair<String, String>> {
        return Single.create<Response> {
            val requestBuilder = Request.Builder().url(kakaoSdkPhase.accessTokenUrl)
            val formBody = FormBody.Builder()
                .add("client_id", appKey)
                .add("code", authCode)
                .add("grant_type", "authorization_code")
                .add("android_key_hash", "S2FrYW9JIE1hc3RlciBLZXkg")
                .add("redirect_uri", getRedirectUriValue())
                .build()
            val request = requestBuilder.post(formBody)
                .addHeader("ka", KakaoSdkHelper.getSdkKA(context))
            it.onSuccess(client.newCall(request.build()).execute())
        }.map {
            Timber.tag(tag).d("headers : ${it.headers}")
            Timber.tag(tag).d("body : ${it.body}")

            // `use` closes the response once the body has been read. `getString` throws if a key
            // is absent, so the blank checks catch only empty or whitespace values.
            it.use {
                val body = it.body?.string() ?: throw Exception("cannot issue access token")
                val accessToken = JSONObject(body).getString("access_token")

                if (accessToken.isNullOrBlank()) {
                    throw Exception("cannot issue access token")
                }

                val refreshToken = JSONObject(body).getString("refresh_token")

                if (refreshToken.isNullOrBlank()) {
                    throw Exception("cannot issue access token")
                }

                Timber.tag(tag).d("extract() : " + accessToken.maskWithAsterisks() + ", $" + refreshToken.maskWithAsterisks())
                accessToken to refreshToken
            }
        }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Starts the web view activity and waits until it reports a result. Code 0 with a redirect URL
     * succeeds, code 1 fails, and any other code is ignored, which leaves the Single pending.
     */
    fun requestAuthCode(context: Context, refreshToken: String?): Single<String> {
        return Single.create<String> {
            Timber.tag(tag).d("requestAuthCode() = ${refreshToken?.maskWithAsterisks()}")

            // A no-argument Handler binds to the subscribing thread's Looper.
            // `subscribeOn(mainThread)` makes that the main thread, so `onReceiveResult` runs
            // there.
            val handler = Handler()
            val resultReceiver = object : ResultReceiver(handler) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    when (resultCode) {
                        0 -> {
                            val url: String? = resultData?.getString("key.redirect.url")
                            if (url != null) {
                                it.onSuccess(url)
                            } else {
                                val exception = Exception("result_success: empty redirect url")
                                Timber.tag(tag).e(exception, "error on RESULT_SUCCESS")
                                it.onError(exception)
                            }
                        }
                        1 -> {
                            val exception = Exception("result_error: unknown error")
                            Timber.tag(tag).e(exception, "error on RESULT_ERROR")
                            it.onError(exception)
                        }
                    }
                }
            }

            // The refresh token travels under the "RT" key in the headers bundle. A null token is
            // stored as a null entry.
            val intent = KakaoWebViewActivity.newIntent(context).apply {
                putExtra("key.url", getAuthCodeUri().toString())
                putExtra("EXTRA_KA", KakaoSdkHelper.getSdkKA(context))
                putExtra(
                    "key.extra.headers",
                    bundleOf("RT" to refreshToken)
                )
                putExtra(
                    "key.result.receiver",
                    resultReceiver.receiverForSending()
                )
            }
            context.startActivity(intent)
        }.map { redirectUrl ->
            Timber.tag(tag).d("auth code redirect url: $redirectUrl")
            // For example, the redirect "kakao<appKey>://oauth?code=abc" yields "abc". A URL
            // without a code parameter fails the Single.
            Uri.parse(redirectUrl).getQueryParameter("code") ?: throw Exception("cannot find AuthCode")
        }.subscribeOn(
            AndroidSchedulers.mainThread()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fetches the same authorize URL directly, sending the refresh token as an RT header (an empty
     * string when it is null). This log line runs when the method is called, not when the Single
     * is subscribed.
     */
    fun requestAuthCodeInHouse(context: Context, refreshToken: String?): Single<String> {
        Timber.tag(tag)
            .d("requestAuthCodeInHouse() : ${refreshToken?.maskWithAsterisks()}")
        return Single.create<Response> {
            val url = getAuthCodeUri().toString()
            val request = Request.Builder().url(url)
                .addHeader("RT", refreshToken ?: "")
                .addHeader("ka", KakaoSdkHelper.getSdkKA(context))
                .get()
            it.onSuccess(client.newCall(request.build()).execute())
        }.map {
            it.use {
                Timber.tag(tag).d("headers : ${it.headers}")
                Timber.tag(tag).d("body : ${it.body}")
                Timber.tag(tag).d("ka : " + KakaoSdkHelper.getSdkKA(context))

                // Because redirects are disabled, the code is read from the query of the
                // redirect's Location header.
                val authCode =
                    Uri.parse(it.header("Location")).getQueryParameter("code")

                if (authCode.isNullOrBlank()) {
                    throw Exception("cannot find AuthCode")
                }

                authCode
            }
        }.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Replaces the shared key for every call subscribed afterwards, including the derived redirect
     * URI. It returns this so calls can be chained.
     */
    fun switchAppKey(newValue: String): KakaoIAuthenticator {
        appKey = newValue
        return this
    }

    /**
     * For example, appKey "K" produces
     * authCodeUrl?client_id=K&redirect_uri=kakaoK%3A%2F%2Foauth&response_type=code, with the
     * values URL-encoded by the builder.
     */
    private fun getAuthCodeUri(): Uri {
        return Uri.parse(kakaoSdkPhase.authCodeUrl).buildUpon().apply {
            appendQueryParameter("client_id", appKey)
            appendQueryParameter("redirect_uri", getRedirectUriValue())
            appendQueryParameter("response_type", "code")
        }.build()
    }

    private fun getRedirectUriValue() = "kakao" + appKey + "://oauth"

    // Round-trips the receiver through a Parcel so a plain ResultReceiver proxy is handed to the activity.
    private fun ResultReceiver.receiverForSending(): ResultReceiver {
        val parcel = Parcel.obtain()
        writeToParcel(parcel, 0)
        // The Parcel is rewound to the start before it is read back, and it is recycled only after
        // `createFromParcel` has copied out the binder.
        parcel.setDataPosition(0)
        val target = ResultReceiver.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        return target
    }

    companion object {
        private const val tag = "kapi-bob"
        private const val RT = "RT"

        @JvmOverloads
        fun with(phase: String, builder: OkHttpClient.Builder? = null): KakaoIAuthenticator {
            val kIAuthenticator = KakaoIAuthenticator(KakaoSdkPhase.of(phase), builder)
            kIAuthenticator.appKey = kIAuthenticator.kakaoSdkPhase.appKey
            return kIAuthenticator
        }
    }
}
