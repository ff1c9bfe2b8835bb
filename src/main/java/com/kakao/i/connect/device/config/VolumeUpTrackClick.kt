/*
 * Fills a click-tracking event for the volume-up control; its action name is shared with
 * volume-down, and only the copy and layer differ.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object VolumeUpTrackClick : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.name = "볼륨조절 클릭"
        trackClick.click.copy = "볼륨 크게"
        trackClick.click.layer("device", "volumeup")
    }
}
