/*
 * Predicate that is true when a removal result's first element, cast to String, equals this
 * device's serial number.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.accessory.minilink.MiniLinkDevice

internal class RemoveActionSerialMatch(
        private val miniLinkDevice: MiniLinkDevice) : Function1<Pair<*, *>, Boolean> {

    override fun invoke(pair: Pair<*, *>) = pair.first as String == miniLinkDevice.serialNumber
}
