/*
 * Sets only the click copy and layer for the close-friends setting click.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal val TalkReceiverTrackEvent: (Tiara.Event) -> Unit = { trackClick ->
    trackClick.click.apply {
        copy = "친한 친구 설정하기"
        layer("kakaotalksetting")
    }
}
