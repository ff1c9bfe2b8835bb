/*
 * Turns Retrofit methods declared to return Single into Singles that run the HTTP call on the IO
 * scheduler and deliver results on the Android main thread. Any response without HTTP code 200 and
 * body code 200 becomes an ApiException. The factory reads per-method annotations to choose
 * whether to add AppClient's default subscribe and finally actions, and how long to cache, then
 * builds one RxCallAdapter per method. Each adapter checks a map shared across all adapters, keyed
 * by URL and request body, before executing, and stores fresh results only when its ttl is
 * positive. Errors are logged, and ApiExceptions are also pushed to AppClient.errorSubject before
 * reaching the observer.
 */
package com.kakao.i.appserver

import android.annotation.SuppressLint
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.kakao.i.appserver.response.ApiResult
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit
import timber.log.Timber
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.plugins.RxJavaPlugins
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor is private, so instances come only from create().
 */
internal class RxCallAdapterFactory private constructor() : CallAdapter.Factory() {
    private fun getResponseType(returnType: Type): Type {
        if (returnType !is ParameterizedType) {
            throw  IllegalArgumentException("Single return type must be parameterized "
                    + "as Single<Foo> or Single<? extends Foo>")
        }
        // Takes the first type argument, so Single<Foo> or Single<? extends Foo> gives Foo, and
        // Retrofit picks the body converter from it; a raw Single throws instead.
        return getParameterUpperBound(0, returnType)
    }

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit offer this return type to the next registered factory.
        if (getRawType(returnType) != Single::class.java) return null
        val withoutDefaultActions = annotations.any { it is AppApi.WithoutDefaultActions }
        val cache = annotations.find { it is AppApi.Cache } as? AppApi.Cache
        return RxCallAdapter<ApiResult>(
                responseType = getResponseType(returnType),
                useDefaultActions = !withoutDefaultActions,
                ttl = cache?.ttl ?: 0
        )
    }

    companion object {
        @JvmStatic
        fun create(): RxCallAdapterFactory {
            return RxCallAdapterFactory()
        }
    }

    class RxCallAdapter<R : ApiResult>(
            private val responseType: Type,
            private val useDefaultActions: Boolean,
            private val ttl: Long
    ) : CallAdapter<R, Single<R>> {
        /**
         * The timestamp is the System.currentTimeMillis() value at the moment the response was
         * stored.
         */
        private class CacheItem<T>(var value: T, var timestamp: Long)

        companion object {
            /**
             * The map lives in the companion, so methods with the same URL and body share an
             * entry, while each applies its own ttl when reading it.
             */
            @SuppressLint("UseSparseArrays")
            private val cacheMap = ConcurrentHashMap<String, CacheItem<*>>()
        }

        override fun responseType() = responseType

        override fun adapt(call: Call<R>): Single<R> {
            val url = call.request().url.toString()
            val body = call.request().body.toString()
            // The key joins the full URL and the body's string form with '|', so identical
            // requests with different bodies are kept apart.
            val cacheKey = url + '|' + body
            val cacheItem: CacheItem<R>? = @Suppress("UNCHECKED_CAST") cacheMap[cacheKey] as? CacheItem<R>
            var single =
                    if (cacheItem != null &&
                            System.currentTimeMillis() <= (cacheItem.timestamp + ttl)) {
                        Timber.tag(RxCallAdapter::class.java.simpleName).d("use cache : %s", cacheKey)
                        Single.just(cacheItem.value)
                    } else {
                        CallExecuteSingle(call)
                                .doOnSuccess {
                                    if (ttl > 0L) {
                                        cacheMap[cacheKey] = CacheItem(it, System.currentTimeMillis())
                                    }
                                }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    }
            if (useDefaultActions) {
                // The defaults are read once here, when the call is adapted, so later changes in
                // AppClient do not affect Singles already built.
                val doOnSubscribe = AppClient.defaultDoOnSubscribeAction
                val doFinally = AppClient.defaultDoFinallyAction
                if (doOnSubscribe != null)
                    single = single.doOnSubscribe { doOnSubscribe.run() }
                if (doFinally != null)
                    single = single.doFinally(doFinally)
            }
            return single
        }

        private class CallExecuteSingle<T : ApiResult> internal constructor(
                private val originalCall: Call<T>
        ) : Single<T>() {
            override fun subscribeActual(observer: SingleObserver<in T>) {
                // Since Call is a one-shot type, clone it for each new observer.
                val call = originalCall.clone()
                // The disposable goes to the observer before executing, so a dispose inside
                // onSubscribe skips the request entirely.
                val disposable = CallDisposable(call)
                observer.onSubscribe(disposable)

                if (disposable.isDisposed) return

                // If the observer disposes while execute() runs, the filter drops the response and
                // the observer gets neither success nor error.
                Single.fromCallable { call.execute() }
                        .filter { !disposable.isDisposed }
                        .map { response: Response<T> ->
                            if (response.code() == 200) response.body()?.let {
                                if (it.code == 200) {
                                    it.rawResponse = response.raw()
                                    return@map it
                                }

                                // The HTTP call succeeded but the body reports a failure, so the
                                // exception carries the body's code and messages.
                                throw ApiException(
                                        response.raw().request.url.toString(),
                                        it.code,
                                        it.systemMessage,
                                        it.systemDisplayMessage)
                            }

                            // This path covers a non-200 HTTP status and also a 200 status with a
                            // null body, using the HTTP code and message.
                            throw ApiException(
                                    response.raw().request.url.toString(),
                                    response.code(),
                                    response.message(),
                                    response.body()?.systemMessage
                            )
                        }
                        .subscribeBy(
                                onSuccess = observer::onSuccess,
                                onError = { throwable ->
                                    Timber.e(throwable.toString())
                                    if (throwable is ApiException) {
                                        AppClient.errorSubject.onNext(throwable)
                                    }
                                    Exceptions.throwIfFatal(throwable)
                                    if (!disposable.isDisposed) {
                                        try {
                                            observer.onError(throwable)
                                        } catch (t: Throwable) {
                                            Exceptions.throwIfFatal(t)
                                            // If the observer's own onError throws, both errors
                                            // are combined and sent to the global RxJava error
                                            // handler rather than lost.
                                            RxJavaPlugins.onError(CompositeException(throwable, t))
                                        }
                                    }
                                }
                        )
            }

            private class CallDisposable(private val call: Call<*>) : Disposable {
                /**
                 * The flag is volatile because dispose() may run on another thread while the IO
                 * thread checks it.
                 */
                @Volatile
                private var disposed = false

                override fun isDisposed(): Boolean {
                    return disposed
                }

                override fun dispose() {
                    disposed = true
                    // Cancelling makes a blocking execute() fail early, and that error is then
                    // suppressed because disposed is already true.
                    call.cancel()
                }
            }
        }
    }
}
