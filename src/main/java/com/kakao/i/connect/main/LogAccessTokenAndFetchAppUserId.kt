/*
 * Chains a new access token into a lookup of the app user id; the token itself is neither logged
 * nor used, and only its arrival is logged.
 */
package com.kakao.i.connect.main

import com.kakao.i.kapi.adapter.KakaoSdkHelper
import io.reactivex.SingleSource
import kotlin.jvm.internal.Lambda
import timber.log.Timber

@Suppress("ClassName")
internal class LogAccessTokenAndFetchAppUserId : Lambda<SingleSource<Long>>(1), (String) -> SingleSource<Long> {

    override fun invoke(accessToken: String): SingleSource<Long> {
        Timber.d("New AccessToken received")
        return KakaoSdkHelper.getAppUserId()
    }
}
