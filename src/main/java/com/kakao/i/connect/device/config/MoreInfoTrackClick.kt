/*
 * Fills a click-tracking event for the more-info entry with a fixed action name, copy and
 * two-level layer.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object MoreInfoTrackClick : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.name = "기타 세부정보 클릭"
        trackClick.click.copy = "기타세부정보"
        trackClick.click.layer("etc", "moreinfo")
    }
}
