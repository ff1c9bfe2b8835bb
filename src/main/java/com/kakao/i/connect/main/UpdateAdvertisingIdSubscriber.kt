package com.kakao.i.connect.main

import com.kakao.i.appserver.api
import kotlin.jvm.internal.Lambda

internal object UpdateAdvertisingIdSubscriber : Lambda<Unit>(1), Function1<Pair<String, *>, Unit> {

    /**
     * Sends only info.first; the whole pair is passed to the success handler.
     */
    override fun invoke(info: Pair<String, *>) {
        api.broadcastADID(info.first)
        .subscribe(StoreAdvertisingIdAction(info),
            UpdateAdvertisingIdErrorLogger)
    }
}
