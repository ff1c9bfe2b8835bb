/*
 * Fills a Tiara event for a mode switch by setting its action name and click copy to the same text
 * and one changemode layer.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object PageSelectedTrack : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.name = "모드전환"
        trackClick.click.copy = "모드전환"
        trackClick.click.layer("changemode")
    }
}
