/*
 * Fills a Tiara event's click copy and its player/fullplayerview layers, and leaves the action
 * name as it was.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object FullPlayerTrack : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.click.copy = "풀플레이어보기"
        trackClick.click.layer("player", "fullplayerview")
    }
}
