package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

/**
 * Same copy and layer as LocalUpdateTrackEvent, so both rows log identically.
 */
internal val RemoteUpdateTrackEvent: (Tiara.Event) -> Unit = { trackClick ->
    trackClick.click.apply {
        copy = "업데이트"
        layer("update")
    }
}
