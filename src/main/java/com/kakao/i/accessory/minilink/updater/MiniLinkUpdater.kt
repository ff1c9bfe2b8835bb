package com.kakao.i.accessory.minilink.updater

import com.kakao.i.accessory.minilink.AssetManager
import com.kakao.i.accessory.minilink.LocalMiniLinkDevice
import com.kakao.i.accessory.minilink.MiniLinkAsset
import com.kakao.i.accessory.minilink.internal.MiniLinkManager

/**
 * Firmware update of a MINILINK device. It runs the same OTA transfer as [MiniLinkSomUpdater]
 * (SYNC, DOWNLOAD chunks, VERIFY); without an asset given, the latest bundled MINILINK image is
 * sent.
 */
internal class MiniLinkUpdater(miniLink: LocalMiniLinkDevice,
                               miniLinkManager: MiniLinkManager,
                               token: String?,
                               asset: MiniLinkAsset?) {

    private val updater = MiniLinkSomUpdater(miniLink, miniLinkManager, token, asset ?: AssetManager.MINILINK.latest)

    fun start() {
        updater.start()
    }
}
