/*
 * Predicate that is true when a pair's first element equals the device's serial number; the device
 * must be a RemoteMiniLinkDevice.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice

internal class SerialNumberMatch(
        private val miniLinkDevice: MiniLinkDevice) : Function1<Pair<*, *>, Boolean> {

    override fun invoke(it: Pair<*, *>) = it.first == (miniLinkDevice as RemoteMiniLinkDevice).serialNumber
}
