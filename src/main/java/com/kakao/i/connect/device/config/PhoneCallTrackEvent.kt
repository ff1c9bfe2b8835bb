/*
 * Sets a tracking event's action name, click copy and callsettings layer for the phone-call
 * settings click.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal val PhoneCallTrackEvent: (Tiara.Event) -> Unit = { trackClick ->
    trackClick.action.apply {
        name = "전화하기 설정하기 클릭"
    }
    trackClick.click.apply {
        copy = "전화하기"
        layer("callsettings")
    }
}
