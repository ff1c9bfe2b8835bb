/*
 * Fills a click-tracking event for the device do-not-disturb control with a fixed copy and layer,
 * without setting an action name.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object DoNotDisturbTrackClick : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.click.copy = "방해 금지 모드"
        trackClick.click.layer("device", "donotdisturb")
    }
}
