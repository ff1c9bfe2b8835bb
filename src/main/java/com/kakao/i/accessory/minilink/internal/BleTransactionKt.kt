/*
 * Shared logger, callback types and two helpers for setting up notifications. getCharacteristic
 * looks up the service and then the characteristic, stopping with a MiniLinkException at the first
 * one that is missing. SetNotifyGroup uses that lookup to put one WriteDescriptor per descriptor
 * ahead of a SetNotify.
 */
@file:JvmName("BleTransactionKt")

package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.rightIfNotNull
import timber.log.Timber
import java.util.UUID

internal val logger get() = Timber.tag("BleTransaction")
/**
 * Does nothing with the error it receives.
 */
internal val defaultOnError: (Throwable) -> Unit = {}

typealias Precondition = () -> Either<MiniLinkException, Boolean>
typealias OnComplete = () -> Unit
typealias OnCompleteWrite = (BluetoothGattCharacteristic?) -> Unit
typealias OnError = (MiniLinkException) -> Unit

/**
 * A failed lookup yields only SetNotify; a characteristic with two descriptors yields three
 * transactions, with the writes first.
 */
internal fun SetNotifyGroup(gatt: BluetoothGatt, serviceUuid: UUID, characteristicUuid: UUID, serverConfig: Int = 1): Array<BleTransaction> {
    return when (val okOrError = gatt.getCharacteristic(serviceUuid, characteristicUuid)) {
        is Either.Right -> {
            okOrError.value.descriptors
                .map { WriteDescriptor(it, serverConfig) }
                .plus(SetNotify(serviceUuid, characteristicUuid))
                .toTypedArray()
        }
        is Either.Left -> arrayOf(SetNotify(serviceUuid, characteristicUuid))
    }
}

internal fun BluetoothGatt.getCharacteristic(serviceUuid: UUID, characteristicUuid: UUID): Either<MiniLinkException, BluetoothGattCharacteristic> {
    return getService(serviceUuid).rightIfNotNull({
        MiniLinkException("the requested service($serviceUuid) is not offered")
    }).flatMap {
        it.getCharacteristic(characteristicUuid).rightIfNotNull({
            MiniLinkException("no characteristic with the given UUID($characteristicUuid) was found")
        })
    }
}
