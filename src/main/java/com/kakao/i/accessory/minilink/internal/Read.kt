/*
 * Performs a GATT characteristic read as a BleTransaction. sendSignalImpl looks up the
 * characteristic and starts the read. executed records the outcome when the read callback arrives,
 * and fireCompletion passes the stored characteristic to onComplete. A failure at either step is
 * stored in the inherited error.
 */
package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.getOrHandle
import java.util.UUID

class Read(
    private val serviceUuid: UUID,
    val characteristicUuid: UUID,
    private val onComplete: (BluetoothGattCharacteristic) -> Unit = {},
    onError: (MiniLinkException) -> Unit = defaultOnError
) : BleTransaction(onError) {

    // Assigned only in executed, and only when the UUID matches and the status is GATT_SUCCESS;
    // reading it before then throws.
    private lateinit var characteristic: BluetoothGattCharacteristic

    fun executed(characteristic: BluetoothGattCharacteristic, status: Int) {
        // A result for a different characteristic is recorded as an error and is not stored.
        if (characteristic.uuid != characteristicUuid) {
            error = (
                MiniLinkException(
                    "read operation is not matched with the result " +
                            "($characteristicUuid -> ${characteristic.uuid})"
                )
            )
        } else if (status == BluetoothGatt.GATT_SUCCESS) {
            this.characteristic = characteristic
        } else {
            error = MiniLinkException("failed to read characteristic($characteristicUuid) - status($status)")
        }
    }

    override fun fireCompletion() {
        super.fireCompletion()
        onComplete(characteristic)
    }

    override fun sendSignalImpl(gatt: BluetoothGatt): Boolean {
        super.sendSignalImpl(gatt)
        return gatt.run {
            // A failed lookup, or readCharacteristic returning false, becomes the stored error,
            // and the method returns false.
            getCharacteristic(serviceUuid, characteristicUuid).flatMap {
                Either.cond(
                    readCharacteristic(it),
                    { true },
                    { MiniLinkException("failed to read characteristic($characteristicUuid)") }
                )
            }.getOrHandle {
                error = it
                false
            }
        }
    }

    override fun toString() = "Read(service: $serviceUuid, characteristic: $characteristicUuid)"
}
