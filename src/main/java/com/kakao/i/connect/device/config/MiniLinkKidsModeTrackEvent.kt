/*
 * Sets a tracking event's action name, click copy and layer for the kids-mode settings click.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal val MiniLinkKidsModeTrackEvent: (Tiara.Event) -> Unit = { trackClick ->
    trackClick.action.apply {
        name = "키즈 모드 설정하기 클릭"
    }
    trackClick.click.apply {
        copy = "키즈 모드"
        layer("kidsmodesettings")
    }
}
