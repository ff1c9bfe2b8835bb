/*
 * Predicate that keeps a remote MiniLink device only when its serial number and type both match
 * this detail screen's.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice

internal class FilterMiniLinkDevice(
    private val serialNumber: String,
    private val activity: MiniLinkDetailActivity
) : (RemoteMiniLinkDevice) -> Boolean {

    override fun invoke(device: RemoteMiniLinkDevice): Boolean {
        return serialNumber == device.serialNumber && activity.type == device.type
    }
}
