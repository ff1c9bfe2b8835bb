/*
 * Fills a click-tracking event for the alarm-setting entry, setting its action name, copy and a
 * two-level layer from fixed strings.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object AlarmSettingTrackClick : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.name = "알람 설정 클릭"
        trackClick.click.copy = "알람설정"
        trackClick.click.layer("servicesetting", "alarmsetting")
    }
}
