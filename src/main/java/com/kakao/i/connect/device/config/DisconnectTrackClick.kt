/*
 * Fills a click-tracking event for the disconnect-device entry with a fixed action name, copy and
 * two-level layer.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object DisconnectTrackClick : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.name = "기기 연결 해제 클릭"
        trackClick.click.copy = "기기연결해제"
        trackClick.click.layer("etc", "disconnect")
    }
}
