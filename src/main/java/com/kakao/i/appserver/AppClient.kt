/*
 * Builds one OkHttp client and one Retrofit instance from a Builder, then hands out Retrofit
 * proxies for API interfaces. Every request first passes an interceptor that adds headers through
 * HttpUtils. It then passes the Builder's interceptors in the order they were added, then
 * AuthVerifyInterceptor; network interceptors run after those. The companion holds static state:
 * two optional default Rx actions and a PublishSubject of ApiException.
 */
package com.kakao.i.appserver

import android.content.Context
import androidx.annotation.Keep
import com.kakao.i.http.AuthVerifyInterceptor
import com.kakao.i.http.HttpUtils
import com.kakao.i.http.OkHttpClientFactory
import io.reactivex.subjects.PublishSubject
import io.reactivex.functions.Action
import java.io.IOException
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit

@Keep
class AppClient private constructor(build: Builder) {
    /**
     * Declared before retrofit because property initializers run top to bottom; if the two were
     * swapped, createRetrofit would receive a client that is not yet set.
     */
    private val client: OkHttpClient = createClient(build)
    private val retrofit: Retrofit = createRetrofit(build.serverUrl, client)

    private fun createClient(build: Builder): OkHttpClient {
        val builder = OkHttpClientFactory.clientBuilder(build.context)
            .connectTimeout(8L, SECONDS)
            .writeTimeout(8L, SECONDS)
            .readTimeout(READ_TIMEOUT, SECONDS)
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request: Request = chain.request()
                    // encodedPath covers the whole URL path, base path included. For example, a
                    // da/speaker/auth/v1 path matches, and a client/open path does not.
                    var shouldUseAuth: Boolean = request.url.encodedPath.contains("/auth/")
                    // On /auth/ paths, auth headers are injected unless both are already present
                    if (shouldUseAuth) {
                        shouldUseAuth = request.header("Authorization").isNullOrEmpty() || request.header("KakaoI-User").isNullOrEmpty()
                    }
                    return chain.proceed(HttpUtils.injectHeaderTo(request.newBuilder(), shouldUseAuth).build())
                }
            })
        // Added after the header interceptor, so each one already sees the injected headers;
        // OkHttp runs application interceptors in insertion order.
        for (interceptor in build.interceptors) {
            builder.addInterceptor(interceptor)
        }

        for (interceptor in build.networkInterceptors) {
            builder.addNetworkInterceptor(interceptor)
        }

        // Added last, so it is the innermost application interceptor, running just before the
        // network interceptors and the connection.
        builder.addInterceptor(AuthVerifyInterceptor())
        return builder.build()
    }

    private fun createRetrofit(serverUrl: String, client: OkHttpClient)
            = Retrofit.Builder().let {
        // Retrofit requires a base URL ending in a slash. For example, host/api becomes host/api/,
        // so relative endpoint paths append after it.
        val url = if (!serverUrl.endsWith("/")) "$serverUrl/" else serverUrl
        it.baseUrl(url)
        it.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        it.addCallAdapterFactory(RxCallAdapterFactory.create())
        it.client(client)
        it.build()
    }

    @Keep
    fun <T> createApi(apiClass: Class<T>) : T
            = retrofit.create(apiClass)

    fun isIdle(): Boolean {
        // A snapshot of this client's dispatcher: it is true only when no call is running or
        // queued, and it can change right after it returns.
        return client.dispatcher.runningCallsCount() + client.dispatcher.queuedCallsCount() == 0
    }

    companion object {
        const val READ_TIMEOUT = 30L

        @JvmStatic
        var defaultDoOnSubscribeAction: Action? = null
            private set

        @JvmStatic
        var defaultDoFinallyAction: Action? = null
            private set

        const val KAKAO_I_UPDATE_REQUIRED = 481
        const val KAKAO_I_AGREEMENT_REQUIRED = 482
        const val KAKAO_I_NOT_FOUND_USER = 483
        const val KAKAO_I_DEVICE_NOT_FOUND = 484
        const val KAKAO_I_INVALID_AIID = 485

        /**
         * A PublishSubject keeps no history, so subscribers get only the ApiExceptions emitted
         * after they subscribe.
         */
        @JvmStatic
        val errorSubject = PublishSubject.create<ApiException>()

        @JvmStatic
        fun setDefaultActions(doOnSubscribeAction: Action?, doFinallyAction: Action?) {
            defaultDoOnSubscribeAction = doOnSubscribeAction
            defaultDoFinallyAction = doFinallyAction
        }
    }

    @Keep
    class Builder(
        internal val context: Context,
        internal val serverUrl: String
    ) {
        internal val interceptors: MutableList<Interceptor> = ArrayList()

        internal val networkInterceptors: MutableList<Interceptor> = ArrayList()

        fun addInterceptor(interceptor: Interceptor): Builder {
            interceptors.add(interceptor)
            return this
        }

        fun addNetworkInterceptor(interceptor: Interceptor): Builder {
            networkInterceptors.add(interceptor)
            return this
        }

        fun build(): AppClient {
            return AppClient(this)
        }
    }

}
