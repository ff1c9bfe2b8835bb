/*
 * Writes a flag byte to a Bluetooth GATT descriptor as a retryable BLE transaction, usually to
 * turn on notifications or indications. The target is either a descriptor object passed in
 * directly or one looked up by service, characteristic and descriptor UUIDs when the signal is
 * sent. sendSignalImpl starts the write and stores any lookup or start failure in error. executed
 * then checks the result reported back for that write. fireCompletion runs the caller's onComplete
 * after the base completion.
 */
package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import java.util.UUID
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.rightIfNotNull

/**
 * Each public constructor sets exactly one of descriptor or descriptorSpec and leaves the other
 * null.
 */
internal class WriteDescriptor private constructor(
    private val descriptor: BluetoothGattDescriptor? = null,
    private val descriptorSpec: DescriptorSpec? = null,
    private val flags: Int = ENABLE_NOTIFICATION,
    private val onComplete: () -> Unit = {},
    onError: (MiniLinkException) -> Unit = defaultOnError
) : BleTransaction(onError) {
    class DescriptorSpec(
        val serviceUuid: UUID,
        val characteristicUuid: UUID,
        val descriptorUuid: UUID
    )

    constructor(
        descriptor: BluetoothGattDescriptor,
        flags: Int = ENABLE_NOTIFICATION,
        onComplete: () -> Unit = {},
        onError: (MiniLinkException) -> Unit = defaultOnError
    ) : this(descriptor = descriptor, descriptorSpec = null, flags = flags, onComplete = onComplete, onError = onError)

    constructor(
        descriptorSpec: DescriptorSpec,
        flags: Int = ENABLE_NOTIFICATION,
        onComplete: () -> Unit = {},
        onError: (MiniLinkException) -> Unit = defaultOnError
    ) : this(descriptor = null, descriptorSpec = descriptorSpec, flags = flags, onComplete = onComplete, onError = onError)

    // Taken from whichever source was given, so it is null only if neither was set.
    val descriptorUuid: UUID? = descriptor?.uuid ?: descriptorSpec?.descriptorUuid
    override var retryCount = 10
    override val timeout = 6000L
    override val isRecoverableWhenDisconnectedWithError = true

    fun executed(descriptor: BluetoothGattDescriptor, status: Int) {
        // A result for a different descriptor is recorded as an error rather than ignored.
        if (descriptorUuid != descriptor.uuid) {
            error = MiniLinkException("descriptor write operation is not matched with the result ($descriptorUuid -> ${descriptor.uuid})")
        } else if (status != BluetoothGatt.GATT_SUCCESS) {
            error = MiniLinkException("the descriptor write operation failed ($descriptorUuid) - status($status)")
        }
    }

    override fun fireCompletion() {
        super.fireCompletion()
        onComplete()
    }

    override fun sendSignalImpl(gatt: BluetoothGatt): Boolean {
        super.sendSignalImpl(gatt)
        // When a spec exists, its lookup result is used even if it failed; the descriptor field is
        // only consulted when there is no spec.
        return when (val result = (descriptorSpec?.let { spec ->
            gatt.getCharacteristic(spec.serviceUuid, spec.characteristicUuid)
                .flatMap { characteristic ->
                    characteristic.getDescriptor(spec.descriptorUuid)
                        .rightIfNotNull { MiniLinkException("no descriptor with the given UUID(${spec.descriptorUuid}) was found") }
                }
        } ?: descriptor.rightIfNotNull { MiniLinkException("descriptor is not provided") }).flatMap { descriptor ->
            // The flags go into the first byte of the two-byte descriptor value.
            descriptor.value = byteArrayOf(flags.toByte(), 0)
            // A false return from writeDescriptor means the write could not be started, and it
            // becomes a Left.
            Either.cond(gatt.writeDescriptor(descriptor), { true }) {
                MiniLinkException("the descriptor write operation failed (${descriptor.characteristic.uuid})")
            }
        }) {
            is Either.Right -> result.value
            is Either.Left -> {
                // Returning false tells the caller that no write is in flight.
                error = result.value
                false
            }
        }
    }

    // The characteristic is known only for a directly given descriptor, so it prints null for the
    // spec case.
    override fun toString() = "WriteDescriptor($descriptorUuid, characteristic=${descriptor?.characteristic?.uuid})"

    companion object {
        /**
         * With ENABLE_NOTIFICATION the written value is the two bytes 0x01, 0x00.
         */
        const val ENABLE_NOTIFICATION = 0x01
        const val ENABLE_INDICATION = 0x02
    }
}
