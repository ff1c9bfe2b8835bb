/*
 * Fills a Tiara event's click copy and its gnb/noticenter layers, and leaves the action name as it
 * was.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object OptionsMenuTrackNotice : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.click.copy = "내 소식"
        trackClick.click.layer("gnb", "noticenter")
    }
}
