package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

/**
 * Same copy and layer as RemoteUpdateTrackEvent, so both rows log identically.
 */
internal val LocalUpdateTrackEvent: (Tiara.Event) -> Unit = { trackClick ->
    trackClick.click.apply {
        copy = "업데이트"
        layer("update")
    }
}
