/*
 * Obtains an OAuth authorization code, trades it for an access token, and looks up the app user
 * id, using URLs from a KakaoSdkPhase and an app key. The code comes from one of two paths.
 * requestAuthRedirect makes a direct GET with the refresh token in an RT header and reads the code
 * from the Location of the redirect, which is not followed. requestAuthCode opens
 * KakaoWebViewActivity and waits for a ResultReceiver callback. Callers then pass the code to
 * requestAccessToken and the resulting token to getAppUserId. Each step is a Single observed on
 * the main thread, and a parser object turns each response into a value or throws KakaoException.
 */
package com.kakao.i.kapi.adapter

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import androidx.core.os.bundleOf
import com.kakao.auth.Session
import com.kakao.auth.authorization.authcode.KakaoWebViewActivity
import com.kakao.util.exception.KakaoException
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import timber.log.Timber

class KakaoIAuthenticator private constructor(private val kakaoSdkPhase: KakaoSdkPhase, builder: OkHttpClient.Builder?) {
    /**
     * Redirects are disabled so that requestAuthRedirect receives the 3xx response itself and can
     * read its Location header. OkHttp does not follow the redirect to the custom kakao scheme.
     */
    private val httpClient: OkHttpClient = (builder ?: OkHttpClient.Builder())
        .followRedirects(false)
        .followSslRedirects(false)
        .build()
    /**
     * The constructor is private, so every instance comes from with(), which assigns this field
     * before returning it.
     */
    private lateinit var appKey: String

    companion object {
        @JvmOverloads
        fun with(phase: String, builder: OkHttpClient.Builder? = null): KakaoIAuthenticator =
            KakaoIAuthenticator(
                KakaoSdkPhase.of(phase),
                builder
            ).apply {
                // The phase's client key is only the default, and withAppKey can replace it.
                appKey = kakaoSdkPhase.clientKey
            }

        fun wasCanceledByUser(throwable: Throwable): Boolean {
            return throwable is KakaoException && throwable.isCancledOperation
        }
    }

    /**
     * It returns the same instance for chaining. The request methods read appKey when their Single
     * is subscribed, so the last value set before subscription is the one used.
     */
    fun withAppKey(appKey: String): KakaoIAuthenticator {
        this.appKey = appKey
        return this
    }

    private fun buildAuthorizeUri(): Uri {
        return Uri.parse(kakaoSdkPhase.authorizeUrl)
            .buildUpon()
            .appendQueryParameter("client_id", appKey)
            .appendQueryParameter("redirect_uri", buildRedirectUri())
            .appendQueryParameter("response_type", "code")
            .build()
    }

    private fun buildRedirectUri(): String {
        // OAuth requires the redirect_uri in the token request to match the one in the authorize
        // request. Both requests therefore build it here.
        return "kakao${appKey}://oauth"
    }

    /**
     * execute() blocks, so the call runs on the io scheduler. Single.create routes any exception
     * thrown in this block to onError.
     */
    fun requestAuthRedirect() = Single.create<Response> {
        val request = Request.Builder()
            .url(buildAuthorizeUri().toString())
            .addHeader("RT", Session.getCurrentSession().tokenInfo.refreshToken)
            .get()
            .build()
        it.onSuccess(httpClient.newCall(request).execute())
    }.map(RedirectCodeParser)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())!!

    fun requestAuthCode(context: Context) = Single.create<String> {
        // Handler() binds to the looper of the subscribing thread. Subscribing on the main thread
        // means the receiver's result is delivered there.
        val receiver = AuthRedirectReceiver(it, Handler())
        context.startActivity(
            KakaoWebViewActivity.newIntent(context).apply {
                // The authorize URL, the RT header and the receiver go to the web view through
                // intent extras. This Single completes only when the receiver gets a result.
                putExtra("key.url", buildAuthorizeUri().toString())
                putExtra("key.extra.headers", bundleOf("RT" to Session.getCurrentSession().tokenInfo.refreshToken))
                putExtra("key.result.receiver", receiver)
            }
        )
    }.map(AuthCodeParser).subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())!!

    /**
     * This exchanges the authorization code for a token with grant_type authorization_code,
     * reusing the same client_id and redirect_uri as the authorize step.
     */
    fun requestAccessToken(authCode: String) = Single.create<Response> {
        val request = Request.Builder()
            .url(kakaoSdkPhase.tokenUrl)
            .post(
                FormBody.Builder()
                    .add("client_id", appKey)
                    .add("code", authCode)
                    .add("grant_type", "authorization_code")
                    .add("android_key_hash", "S2FrYW9JIE1hc3RlciBLZXkg")
                    .add("redirect_uri", buildRedirectUri())
                    .build()
            ).build()
        it.onSuccess(httpClient.newCall(request).execute())
    }.map { response ->
        Timber.tag("kapi_adapter").d("headers : ${response.headers}")
        Timber.tag("kapi_adapter").d("body : ${response.body}")
        AccessTokenParser(response)
    }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())!!

    fun getAppUserId(accessToken: String) = Single.create<Response> {
        val request = Request.Builder()
            .url(kakaoSdkPhase.accessTokenInfoUrl.toHttpUrl().newBuilder().build())
            .addHeader("Authorization", "Bearer $accessToken")
            .get().build()
        it.onSuccess(httpClient.newCall(request).execute())
    }.map { AppUserIdParser.parseAppUserId(it) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())!!

    /**
     * Result code 0 carries a redirect URL and code 1 carries a serialized exception. Any other
     * code is ignored, which leaves the Single pending.
     */
    class AuthRedirectReceiver(private val emitter: SingleEmitter<String>, handler: Handler?) :
        ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            when (resultCode) {
                0 -> {
                    val redirectUrl = resultData?.let { it.getString("key.redirect.url") }
                    if (redirectUrl == null) {
                        KakaoException(
                            KakaoException.ErrorType.UNSPECIFIED_ERROR,
                            "result_success: empty redirect url"
                        ).let {
                            Timber.tag("kapi_adapter").e(it, "error on RESULT_SUCCESS")
                            emitter.onError(it)
                        }
                    } else {
                        emitter.onSuccess(redirectUrl)
                    }
                }
                1 -> {
                    // When no KakaoException comes back with the error, a generic
                    // UNSPECIFIED_ERROR is emitted instead.
                    val error = (resultData?.getSerializable("key.exception") as? KakaoException)
                        ?: KakaoException(KakaoException.ErrorType.UNSPECIFIED_ERROR, "result_error: unknown error")
                    Timber.tag("kapi_adapter").e(error, "error on RESULT_ERROR")
                    emitter.onError(error)
                }
            }
        }
    }

    private object AppUserIdParser {
        fun parseAppUserId(response: Response): Long {
            Timber.tag("kapi_adapter").d("headers : ${response.headers}")
            Timber.tag("kapi_adapter").d("body : ${response.body}")
            // The "id" field is read from the JSON body. For example, {"id":123} returns 123,
            // while an id of 0 or less throws KakaoException and a missing "id" makes getLong
            // throw.
            return response.body!!.string()
                .let(::JSONObject)
                .getLong("id").apply {
                    if (this > 0) return this
                }.let { throw KakaoException(KakaoException.ErrorType.UNSPECIFIED_ERROR, "invalid appUserId") }
        }
    }

    private object AccessTokenParser : (Response) -> String {
        override fun invoke(res: Response): String =
            JSONObject(res.body?.string()).getString("access_token").apply {
                // A non-blank token returns early through return@invoke. A blank one falls through
                // to the throw.
                if (!isNullOrBlank()) return@invoke this
            }.let { throw KakaoException(KakaoException.ErrorType.UNSPECIFIED_ERROR, "cannot issue access token") }
    }

    private object AuthCodeParser : Function<String, String> {
        override fun apply(redirectUrl: String): String {
            Timber.tag("kapi_adapter").d("auth code redirect url received")
            return Uri.parse(redirectUrl).getQueryParameter("code")
                ?: throw KakaoException(KakaoException.ErrorType.UNSPECIFIED_ERROR, "cannot find AuthCode")
        }
    }

    private object RedirectCodeParser : Function<Response, String> {
        override fun apply(response: Response): String {
            Timber.tag("kapi_adapter").d("headers : ${response.headers}")
            Timber.tag("kapi_adapter").d("body : ${response.body}")
            // use closes the response once the header is read, because nothing from the body is
            // needed.
            val redirectUrl = response.use { it.header("Location") }
            val authCode = Uri.parse(redirectUrl).getQueryParameter("code")
            if (authCode.isNullOrBlank() || redirectUrl == null ||
                !redirectUrl.startsWith("kakao") || !redirectUrl.contains("://oauth")) {
                throw KakaoException(KakaoException.ErrorType.UNSPECIFIED_ERROR, "cannot find AuthCode")
            }
            return authCode
        }
    }
}
