package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

/**
 * Same copy and layer as LoadItemsTrackEvent8, so both rows log identically.
 */
internal val LoadItemsTrackEvent9: (Tiara.Event) -> Unit = { trackClick ->
    trackClick.click.apply {
        copy = "업데이트"
        layer("update")
    }
}
