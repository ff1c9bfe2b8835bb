/*
 * Fills a click-tracking event for the kids-mode setting with a fixed action name and copy; its
 * layer call passes a single level rather than two.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object KidsModeTrackClick : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.name = "키즈 모드 설정하기 클릭"
        trackClick.click.copy = "키즈 모드"
        trackClick.click.layer("kidsmodesettings")
    }
}
