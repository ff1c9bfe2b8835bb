/*
 * Fills a click-tracking event for the volume-down control; its action name is shared with
 * volume-up, and only the copy and layer differ.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object VolumeDownTrackClick : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.name = "볼륨조절 클릭"
        trackClick.click.copy = "볼륨 작게"
        trackClick.click.layer("device", "volumedown")
    }
}
