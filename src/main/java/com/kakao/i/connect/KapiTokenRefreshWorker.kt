/*
 * Runs background work that refreshes the Kakao API access token when KakaoSdkHelper reports it is
 * needed, mapping the refresh outcome to success or failure. When no refresh is needed, it
 * succeeds at once.
 */
package com.kakao.i.connect

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.kakao.i.kapi.adapter.KakaoSdkHelper
import io.reactivex.Single
import timber.log.Timber

class KapiTokenRefreshWorker(
        context: Context,
        params: WorkerParameters
) : RxWorker(context, params) {

    override fun createWork(): Single<Result> {
        Timber.tag("WorkerCreator").d("${javaClass.simpleName} started")
        return if (KakaoSdkHelper.needTokenRefresh()) {
            KakaoSdkHelper.refreshAccessToken().map { if (it) Result.success() else Result.failure() }
        } else Single.just(Result.success())
    }
}
