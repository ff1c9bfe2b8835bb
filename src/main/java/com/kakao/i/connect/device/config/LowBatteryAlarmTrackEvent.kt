/*
 * Sets the click copy and alarm layer on a low-battery alarm tracking event.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal val LowBatteryAlarmTrackEvent: (Tiara.Event) -> Unit = { trackClick ->
    trackClick.click.apply {
        copy = "배터리 부족 알림"
        layer("alarm")
    }
}
