/*
 * Fills a Tiara event's click copy and its sidemenu/myinfo layers, and leaves the action name as
 * is.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object MyInfoTrack : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.click.copy = "내정보"
        trackClick.click.layer("sidemenu", "myinfo")
    }
}
