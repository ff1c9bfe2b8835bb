/*
 * Fetches remote config fields by name from the app server and caches them with no expiry.
 * getField does the work on the IO dispatcher, and fieldAsSingle wraps it as an RxJava Single.
 */
package com.kakao.i.remoteconfig

import androidx.annotation.Keep
import com.kakao.i.appserver.getApi
import com.kakao.i.appserver.response.RemoteConfigField
import io.reactivex.Single
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Keep
object RemoteConfigManager {

    private val locks = WeakHashMap<String, Mutex>()
    private fun lock(name: String) = synchronized(locks) { locks.getOrPut(name) { Mutex() } }
    private val cache: MutableMap<String, RemoteConfigField> = ConcurrentHashMap()

    @JvmStatic
    fun fieldAsSingle(name: String): Single<RemoteConfigField> = rxSingle { getField(name) }

    suspend fun getField(name: String): RemoteConfigField = withContext(Dispatchers.IO) {
        lock(name).withLock {
            // Because the per-name mutex is held here, waiting callers find the cached field
            // instead of calling again. A failed call stores nothing, so the next request retries.
            cache.getOrPut(name) { getApi().getRemoteConfigV1(name).await() }
        }
    }
}
