/*
 * Ignores the API result and saves the captured pair's second element as the advertising id; a
 * non-String there throws ClassCastException.
 */
package com.kakao.i.connect.main

import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.connect.ConnectApp
import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
internal class StoreAdvertisingIdAction(
    private val info: Pair<*, *>
) : Lambda<Unit>(1), (ApiResult) -> Unit {

    override fun invoke(result: ApiResult) {
        ConnectApp.storeAdvertisingId(info.second as String)
    }
}
