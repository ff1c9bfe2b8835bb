/*
 * Sends one system-idle event, built from the subscription token and idle type, each time it is
 * invoked.
 */
package com.kakao.i.council

import com.kakao.i.KakaoI
import com.kakao.i.message.Events
import com.kakao.i.message.SubscribeNextIdleBody

internal class SubscribeNextIdleSend(private val token: String, private val idleType: SubscribeNextIdleBody.IdleType) : () -> Unit {
    override fun invoke() {
        KakaoI.sendEvent(Events.FACTORY.newSystemIdle(token, idleType))
    }
}
