/*
 * Fills a Tiara event for opening the side menu with an action name, click copy and a two-level
 * gnb/sidemenu layer.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object DrawerOpenedTrack : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.name = "좌측 메뉴 클릭"
        trackClick.click.copy = "메뉴"
        trackClick.click.layer("gnb", "sidemenu")
    }
}
