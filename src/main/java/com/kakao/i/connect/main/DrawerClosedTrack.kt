/*
 * Fills a Tiara event for closing the drawer by setting its click copy and a single close layer.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object DrawerClosedTrack : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.click.copy = "닫기"
        trackClick.click.layer("close")
    }
}
