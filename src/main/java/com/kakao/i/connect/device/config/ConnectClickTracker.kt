package com.kakao.i.connect.device.config

/**
 * Forwards a click to the activity's tracker with ConnectTrackEvent.
 */
internal class ConnectClickTracker(private val activity: MiniLinkDetailActivity) :
        Function0<Unit> {

    override fun invoke() {
        activity.trackClick(ConnectTrackEvent)
    }
}
