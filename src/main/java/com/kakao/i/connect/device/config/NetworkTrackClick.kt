/*
 * Fills a click-tracking event for the Wi-Fi network change entry with a fixed action name, copy
 * and two-level layer.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object NetworkTrackClick : (Tiara.Event) -> Unit {
    override fun invoke(it: Tiara.Event) {
        it.action.name = "Wi-Fi 네트워크 변경 클릭"
        it.click.copy = "네트워크변경"
        it.click.layer("connectinginfo", "network")
    }
}
