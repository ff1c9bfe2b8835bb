/*
 * Fills a click-tracking event for the device-name entry with a fixed action name, copy and
 * two-level layer.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object NameTrackClick : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.name = "기기 이름 클릭"
        trackClick.click.copy = "이름설정"
        trackClick.click.layer("settinginfo", "name")
    }
}
