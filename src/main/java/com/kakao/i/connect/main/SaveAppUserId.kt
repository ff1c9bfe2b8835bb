/*
 * Stores the app user id under APP_USER_ID, logs it and the default user agent, reconnects the
 * client, then continues with the instance id check.
 */
package com.kakao.i.connect.main

import com.kakao.i.KakaoI
import kotlin.jvm.internal.Lambda
import timber.log.Timber

@Suppress("ClassName")
internal class SaveAppUserId(
    private val initializer: MainActivity.Initializer
) : Lambda<Unit>(1), (Long) -> Unit {

    override fun invoke(it: Long) {
        KakaoI.suite.favor.set("APP_USER_ID", it)
        Timber.d("New AppUserId: $it")

        Timber.d("UA changed : ${KakaoI.getDefaultUserAgent()}")
        KakaoI.suite.kakaoIClient.reconnect("refreshUserAgent")

        initializer.doCheckAiid()
    }
}
