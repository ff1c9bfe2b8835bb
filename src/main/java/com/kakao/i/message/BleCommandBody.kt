package com.kakao.i.message

import androidx.annotation.Keep

/**
 * A BLE command for one accessory: endpointId is the device's Bluetooth address, command is
 * "WRITE" or "READ", and the properties carry serviceId, characteristicId and a Base64 payload.
 */
@Keep
class BleCommandBody : DefaultBody() {
    var token: String? = null
    var command: String? = null
    var endpoint: EndPoint? = null
    var properties: Array<Property>? = null

    @Keep
    data class EndPoint(val endpointId: String?)

    @Keep
    data class Property(val key: String, val value: String?)
}
