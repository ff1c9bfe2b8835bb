/*
 * Fills a click-tracking event for the device stop control with a fixed copy and layer, without
 * setting an action name.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object StopTrackClick : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.click.copy = "정지"
        trackClick.click.layer("device", "stop")
    }
}
