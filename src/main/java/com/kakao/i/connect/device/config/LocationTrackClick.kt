/*
 * Fills a click-tracking event for the device-location entry with a fixed action name, copy and
 * two-level layer.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object LocationTrackClick : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.name = "기기 위치 클릭"
        trackClick.click.copy = "기기위치"
        trackClick.click.layer("settinginfo", "location")
    }
}
