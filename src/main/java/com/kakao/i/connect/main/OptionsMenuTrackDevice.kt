/*
 * Fills a Tiara event's click copy and its gnb/device layers for device management, and leaves the
 * action name untouched.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object OptionsMenuTrackDevice : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.click.copy = "기기 관리"
        trackClick.click.layer("gnb", "device")
    }
}
