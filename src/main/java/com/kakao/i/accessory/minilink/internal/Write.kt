/*
 * Writes a byte value to one GATT characteristic and can also wait for a matching notification on
 * a second characteristic before the transaction counts as finished. It is finished only when both
 * the written and notified flags are true, and notified starts out true when no notification
 * characteristic is given. After sendSignalImpl issues the write, write-result callbacks go to
 * written and incoming notifications go to notified or isInterestedIn. Subclasses turn the first
 * notification byte into N through convertToNotification.
 */
package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.getOrHandle
import arrow.core.left
import arrow.core.right
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

open class Write<out N : MiniLinkManager.Notification>(
    private val serviceUuid: UUID,
    val characteristicUuid: UUID,
    private val value: ByteArray,
    private val notificationCharacteristicUuid: UUID? = null,
    private val notifications: Array<out N>? = null,
    private val isNotificationOk: (N?) -> Boolean = { true },
    precondition: () -> Either<MiniLinkException, Boolean> = { true.right() },
    private val onComplete: (BluetoothGattCharacteristic?) -> Unit = {},
    onError: (MiniLinkException) -> Unit = defaultOnError,
    private val writeType: Int = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
    maxRetryCount: Int = 3) : BleTransaction(onError, precondition, maxRetryCount) {

    override fun fireCompletion() {
        super.fireCompletion()
        onComplete(characteristic)
    }

    // The transaction keeps waiting until the write has been acknowledged and, if one is expected,
    // the notification has arrived.
    override val waitResponse get() = !isFinished

    private var characteristic: BluetoothGattCharacteristic? = null

    @Volatile
    private var written = AtomicBoolean(false)

    // Nothing to wait for when no notification characteristic is given
    @Volatile
    private var notified = AtomicBoolean(notificationCharacteristicUuid == null)

    override var retryCount = 30

    val isFinished get() = written.get() && notified.get()

    // Returns true only for a notification on the expected characteristic whose first byte
    // converts to one of the listed notifications. An empty value, a null conversion or a null
    // notifications array gives false, and no state changes.
    fun isInterestedIn(characteristic: BluetoothGattCharacteristic): Boolean {
        return when (characteristic.uuid) {
            notificationCharacteristicUuid -> {
                val notification = convertToNotification(characteristic.value?.getOrNull(0))
                notification != null && notifications?.any { notification == it } == true
            }
            else -> false
        }
    }

    // On a match, keeps the characteristic for onComplete and marks notified. It does this even
    // when isNotificationOk rejects the notification, in which case error is set instead. The
    // return value tells whether the notification matched.
    fun notified(characteristic: BluetoothGattCharacteristic): Boolean {
        val notification: N?
        return when (characteristic.uuid) {
            notificationCharacteristicUuid -> {
                notification = convertToNotification(characteristic.value?.getOrNull(0))
                when {
                    notifications?.any { it == notification } == true -> {
                        logger.d("$notification for $this notified. ($address)")
                        this.characteristic = characteristic
                        notified.set(true)
                        if (!isNotificationOk(notification)) {
                            error = MiniLinkException("error notification $notification")
                        }
                        true
                    }
                    else -> false
                }
            }
            else -> false
        }
    }

    override fun sendSignalImpl(gatt: BluetoothGatt): Boolean {
        logger.d("sendSignalImpl()")
        super.sendSignalImpl(gatt)
        return gatt.getCharacteristic(serviceUuid, characteristicUuid)
            .flatMap { characteristic ->
                characteristic.value = value
                characteristic.writeType = writeType
                when {
                    gatt.writeCharacteristic(characteristic) -> true.right()
                    else -> MiniLinkException("failed to write characteristic($characteristicUuid)").left()
                }
            }
            .getOrHandle { error = it; false }
    }

    // Sets both flags so isFinished becomes true without any GATT traffic.
    override fun skip() {
        logger.d("$this skipped.")
        written.set(true)
        notified.set(true)
    }

    override fun toString(): String {
        return "Write(service: $serviceUuid characteristic: $characteristicUuid)"
    }

    // On success, sets written. When no notification is expected, it also keeps this
    // characteristic for onComplete, since no notification will supply one. A failure status, or a
    // result for a different characteristic, stores an error and returns false.
    fun written(characteristic: BluetoothGattCharacteristic, status: Int): Boolean {
        val ok = when (characteristic.uuid) {
            characteristicUuid -> {
                when (status) {
                    BluetoothGatt.GATT_SUCCESS -> {
                        written.set(true)
                        when (notificationCharacteristicUuid) {
                            null -> {
                                this.characteristic = characteristic
                            }
                            else -> {
                                logger.d("$this written. ($address)")
                            }
                        }
                        true
                    }
                    else -> {
                        error = MiniLinkException("failed to write characteristic($characteristicUuid) - status($status)")
                        false
                    }
                }
            }
            else -> {
                error = MiniLinkException("write operation is not matched with the result ($characteristicUuid -> ${characteristic.uuid})")
                false
            }
        }
        return ok
    }

    // With this default nothing matches, so notified and isInterestedIn return false, and a Write
    // that expects a notification stays unfinished until skipped.
    protected open fun convertToNotification(byte: Byte?): N? = null
}
