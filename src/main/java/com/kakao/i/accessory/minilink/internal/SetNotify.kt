/*
 * Enables notifications for one GATT characteristic as a BLE transaction that never waits for a
 * response. sendSignalImpl looks up the characteristic, sets the default write type and asks the
 * local stack to enable notification. Any failure in the lookup or the enable step is stored in
 * error and reported as false. On completion, the base completion runs before the caller's
 * callback.
 */
package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import arrow.core.flatMap
import arrow.core.getOrHandle
import arrow.core.left
import arrow.core.right
import java.util.UUID

internal class SetNotify(
    private val serviceUuid: UUID,
    private val characteristicUuid: UUID,
    private val onComplete: () -> Unit = {},
    onError: (MiniLinkException) -> Unit = defaultOnError) : BleTransaction(onError) {

    override fun fireCompletion() {
        super.fireCompletion()
        onComplete()
    }

    override val waitResponse: Boolean = false

    override fun sendSignalImpl(gatt: BluetoothGatt): Boolean {
        super.sendSignalImpl(gatt)
        return gatt.getCharacteristic(serviceUuid, characteristicUuid)
            .flatMap { characteristic ->
                characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                when {
                    gatt.setCharacteristicNotification(characteristic, true) -> true.right()
                    else -> MiniLinkException("the requested notification status failed ($characteristicUuid)").left()
                }
            }
            .getOrHandle {
                // A failure from either the lookup or the enable call ends up here, so the caller
                // sees false with the exception kept in error.
                error = it
                false
            }
    }

    override fun toString() = "SetNotify(service: $serviceUuid, characteristic: $characteristicUuid)"
}
