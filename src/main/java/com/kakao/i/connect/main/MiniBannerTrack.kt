/*
 * Fills a Tiara event's click copy and its sidemenu/minibanner layers, and leaves the action name
 * untouched.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object MiniBannerTrack : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.click.copy = "카카오미니 구매 배너"
        trackClick.click.layer("sidemenu", "minibanner")
    }
}
