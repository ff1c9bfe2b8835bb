package com.kakao.i.message

import androidx.annotation.Keep

/**
 * A Bluetooth speaker as a device reports it: btClass is the class of device as hex text, and
 * error is set when the last request for it failed.
 */
@Keep
class BluetoothSpeakerDevice {
    var address: String? = null
    var name: String? = null
    var btClass: String? = null
    var bondState: BondState? = null
    var connectionState: ConnectionState? = null
    var error: Error? = null

    @Keep
    enum class BondState {
        UNBONDED, BONDING, BONDED
    }

    @Keep
    enum class ConnectionState {
        DISCONNECTED, CONNECTING, CONNECTED, DISCONNECTING
    }

    @Keep
    enum class Error {
        ALREADY_CONNECTED, UNKNOWN_DEVICE, BOND_FAILED, CONNECTION_FAILED, DISCONNECTION_FAILED
    }
}
