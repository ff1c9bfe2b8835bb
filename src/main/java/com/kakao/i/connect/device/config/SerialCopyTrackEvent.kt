/*
 * Sets a tracking event's action name, click copy and copy layer for the serial-number copy click.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal val SerialCopyTrackEvent: (Tiara.Event) -> Unit = { trackClick ->
    trackClick.action.apply {
        name = "복사하기 클릭"
    }
    trackClick.click.apply {
        copy = "시리얼넘버 복사하기"
        layer("copy")
    }
}
