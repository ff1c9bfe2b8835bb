/*
 * Wraps the activity's onNotification as a one-argument function that passes each event list on
 * unchanged.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.iot.Event

internal class OnNotificationReference(
        private val receiver: MiniLinkDetailActivity) : Function1<List<Event>, Unit> {

    override fun invoke(events: List<Event>) {
        receiver.onNotification(events)
    }
}
