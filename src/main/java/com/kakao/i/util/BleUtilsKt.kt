/*
 * Helpers for a GATT connection: opening one, finding a characteristic by UUID across all
 * discovered services, running an action on it, and tearing the connection down.
 */
package com.kakao.i.util

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.os.Build
import java.util.UUID

/**
 * Returns false only when there is no GATT; otherwise it disconnects, then closes.
 */
fun dispose(gatt: BluetoothGatt?): Boolean {
    return gatt?.let {
        it.disconnect()
        it.close()
        true
    } ?: false
}

fun BluetoothDevice.connectGattCompat(
    context: Context,
    autoConnect: Boolean,
    callback: BluetoothGattCallback
): BluetoothGatt? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // On API 23 and later the LE transport is requested explicitly.
        connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE)
    } else {
        connectGatt(context, autoConnect, callback)
    }

fun getCharacteristic(gatt: BluetoothGatt?, uuid: UUID): BluetoothGattCharacteristic? =
    gatt?.services
        ?.flatMap { service ->
            service.characteristics
        }
        ?.firstOrNull { characteristic ->
            uuid == characteristic?.uuid
        }

/**
 * Returns false when no characteristic matches; otherwise returns the action's result.
 */
fun BluetoothGatt.withCharacteristic(
    uuid: UUID,
    action: (BluetoothGattCharacteristic) -> Boolean
): Boolean =
    getCharacteristic(this, uuid)?.run { action(this) } ?: false
