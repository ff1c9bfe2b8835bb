/*
 * Ignores the incoming Long, which may be null, and calls start() on the activity's
 * kakaoIActivityDelegate.
 */
package com.kakao.i.connect.main

import kotlin.jvm.internal.Lambda

internal class MicUnavailableRestart(private val activity: MainActivity
) : Lambda<Unit>(1), Function1<Long?, Unit> {

    override fun invoke(it: Long?) {
        activity.kakaoIActivityDelegate.start()
    }
}
