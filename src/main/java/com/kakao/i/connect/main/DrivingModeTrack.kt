/*
 * Fills a Tiara event for the driving mode click by setting its action name, click copy and one
 * drivingmode layer.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object DrivingModeTrack : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.name = "드라이빙 모드 클릭"
        trackClick.click.copy = "드라이빙모드"
        trackClick.click.layer("drivingmode")
    }
}
