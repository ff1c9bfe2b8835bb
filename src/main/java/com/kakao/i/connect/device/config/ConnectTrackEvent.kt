package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

/**
 * The connect row's click, logged like ConnectClick: copy, layer and the remoten meta type.
 */
internal val ConnectTrackEvent: (Tiara.Event) -> Unit = { trackClick ->
    ConnectClick(trackClick)
}
