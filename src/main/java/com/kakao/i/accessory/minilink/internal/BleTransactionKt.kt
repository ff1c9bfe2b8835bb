@file:JvmName("BleTransactionKt")

package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import arrow.core.Either
import arrow.core.flatMap
import outcome.fromNullable
import timber.log.Timber
import java.util.UUID

internal val logger get() = Timber.tag("BleTransaction")
private val defaultOnError: (Throwable) -> Unit = {}

/**
 * Writes one WriteDescriptor per descriptor, then SetNotify. If the characteristic lookup fails,
 * only SetNotify is returned.
 */
internal fun SetNotifyGroup(gatt: BluetoothGatt, serviceUuid: UUID, characteristicUuid: UUID, serverConfig: Int = 1): Array<BleTransaction> {
    return when (val okOrError = gatt.getCharacteristic(serviceUuid, characteristicUuid)) {
        is Either.Success -> {
            okOrError.value.descriptors
                .map { WriteDescriptor(it, serverConfig) }
                .plus(SetNotify(serviceUuid, characteristicUuid))
                .toTypedArray()
        }
        is Either.Failure -> arrayOf(SetNotify(serviceUuid, characteristicUuid))
    }
}

/**
 * The characteristic is looked up only when the service exists. The failure message says which
 * lookup failed.
 */
internal fun BluetoothGatt.getCharacteristic(serviceUuid: UUID, characteristicUuid: UUID): Either<BluetoothGattCharacteristic> {
    return fromNullable(getService(serviceUuid), {
        MiniLinkException("the requested service($serviceUuid) is not offered")
    }).flatMap {
        fromNullable(it.getCharacteristic(characteristicUuid), {
            MiniLinkException("no characteristic with the given UUID($characteristicUuid) was found")
        })
    }
}
