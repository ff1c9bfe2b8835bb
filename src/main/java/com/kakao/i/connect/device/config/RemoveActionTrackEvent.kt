/*
 * Fills the delete-click tracking event: the action name is fixed, while the click copy embeds the
 * given title.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal class RemoveActionTrackEvent(private val titleString: String) : Function1<Tiara.Event, Unit> {

    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.apply {
            name = "이 미니링크 시리즈 지우기 클릭"
        }
        trackClick.click.apply {
            copy = "이 ${titleString} 지우기"
            layer("delete")
        }
    }
}
