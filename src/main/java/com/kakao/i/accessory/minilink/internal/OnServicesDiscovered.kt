/*
 * Runs once GATT services are found. For the MINILINKSOM type it first waits for the discovery
 * response and fetches the discovery info, and either failure ends with a listener error. On
 * success it builds one ordered list of BLE transactions and passes the whole list to execute in a
 * single call. Their callbacks fill deviceInfo and update a local unpaired flag. The battery
 * read's callback starts the next stage: the HMAC check for handshake devices, otherwise the
 * system-configuration write.
 */
package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.AUDIO_STREAM_SERVICE_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.BATTERY_SERVICE_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.CHARACTERISTIC_BATTERY_CHECK_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.CHARACTERISTIC_CONF_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.CHARACTERISTIC_EVT_NOTIFY_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.CHARACTERISTIC_FIRMWARE_REVISION_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.CHARACTERISTIC_MANUFACTURER_NAME_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.CHARACTERISTIC_MODEL_NUMBER_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.CHARACTERISTIC_RX_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.CHARACTERISTIC_SERIAL_NUMBER_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.DEVICE_INFORMATION_SERVICE_UUID
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Companion.logger
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Event
import com.kakao.i.accessory.minilink.internal.MiniLinkManager.Instr
import com.kakao.i.iot.ProceedDiscoveryBody

internal suspend fun MiniLinkManager.onServicesDiscovered(status: Int, gatt: BluetoothGatt) {
    var discoverInfo: ProceedDiscoveryBody.DiscoverInfo? = null
    // Only this device type goes through the discovery handshake and HMAC check; other types go
    // straight to the status check.
    val checkHandshake = miniLinkDevice.miniLinkDeviceType == MiniLinkDevice.Type.MINILINKSOM

    if (checkHandshake) {
        // The handshake runs before status is examined, so a failed discovery still waits on this
        // check first.
        if (!checkDiscoveryResponse()) {
            listener.onError(MiniLinkException("Failed timeout : ${miniLinkDevice.miniLinkDeviceType}, $discoverInfo"))
            return
        } else {
            discoverInfo = getDiscoverInfo()
            if (discoverInfo == null) {
                listener.onError(MiniLinkException("Failed to discover info : ${miniLinkDevice.miniLinkDeviceType}, $discoverInfo"))
                return
            }
        }
    }

    when (status) {
        BluetoothGatt.GATT_SUCCESS -> {
            val bondedDevices = BluetoothAdapter.getDefaultAdapter().bondedDevices
            // Starts true when the connected device is absent from the adapter's bonded set. It is
            // a var because the state-request callback below may overwrite it.
            var isUnpairedDevice = bondedDevices.none { it == gatt.device }
            // Keeps the bonded result fixed, since the lambda below reassigns isUnpairedDevice and
            // needs the original value.
            val isPaired = !isUnpairedDevice
            val transactions = arrayListOf<BleTransaction>()
            transactions.add(InstrWrite(Instr.HOST_OS_INFORM, byteArrayOf(0)))
            transactions.add(InstrWrite(Instr.CONNECTION_INTERVAL, byteArrayOf(6)))
            // Requests the current mtuSize, and the callback stores the value it receives in both
            // the manager and deviceInfo.
            transactions.add(RequestMtu(mtuSize, {
                mtuSize = it
                deviceInfo.mtuSize = it
            }))

            transactions.addAll(SetNotifyGroup(gatt, AUDIO_STREAM_SERVICE_UUID, CHARACTERISTIC_CONF_UUID))
            transactions.addAll(SetNotifyGroup(gatt, AUDIO_STREAM_SERVICE_UUID, CHARACTERISTIC_RX_UUID))
            transactions.addAll(SetNotifyGroup(gatt, AUDIO_STREAM_SERVICE_UUID, CHARACTERISTIC_EVT_NOTIFY_UUID))

            transactions.add(object : InstrWrite(Instr.STATE_REQ,
                    ByteArray(0),
                    CHARACTERISTIC_EVT_NOTIFY_UUID,
                    arrayOf(Event.HF_CONN_STATE),
                    onComplete = {
                        val connectedState = it?.value?.getOrNull(1) == 0x01.toByte()
                        val discoverableState = it?.value?.getOrNull(2) == 0x01.toByte()
                        isUnpairedDevice = when {
                            // Only a bonded device that is not discoverable counts as paired. For
                            // example, a bonded device with byte 2 = 0x01 gives isUnpairedDevice =
                            // true.
                            discoverableState.not() && isPaired -> false
                            else -> true
                        }
                        logger.d("HFP STATE (connected: $connectedState, discoverable: $discoverableState, isUnpairedDevice: $isUnpairedDevice)")
                    }) {
                override var retryCount: Int = 1
                override val isImmuneToFailure: Boolean = true
            })

            // HmacCheckCallback appends the serial number read here to the seed.
            transactions.add(Read(DEVICE_INFORMATION_SERVICE_UUID, CHARACTERISTIC_SERIAL_NUMBER_UUID, {
                deviceInfo.serialNumber = it.getStringValue(0)
            }))
            transactions.add(Read(DEVICE_INFORMATION_SERVICE_UUID, CHARACTERISTIC_MANUFACTURER_NAME_UUID, {
                deviceInfo.manufacture = it.getStringValue(0)
            }))
            transactions.add(Read(DEVICE_INFORMATION_SERVICE_UUID, CHARACTERISTIC_MODEL_NUMBER_UUID, {
                deviceInfo.model = it.getStringValue(0)
            }))
            transactions.add(Read(DEVICE_INFORMATION_SERVICE_UUID, CHARACTERISTIC_FIRMWARE_REVISION_UUID, {
                deviceInfo.firmwareVersion = it.getStringValue(0)
            }))
            transactions.add(Read(BATTERY_SERVICE_UUID, CHARACTERISTIC_BATTERY_CHECK_UUID, {
                // A missing first byte gives a battery level of 0.
                val batteryLevel: Byte = it.value?.getOrNull(0) ?: 0
                deviceInfo.batteryLevel = batteryLevel.toInt()

                // Runs in the last transaction's callback and reads isUnpairedDevice at that
                // moment, because the lambda captures the variable rather than its value.
                if (checkHandshake) {
                    // discoverInfo is non-null whenever checkHandshake is true, since the earlier
                    // branches returned otherwise; ?.apply only satisfies the nullable type.
                    discoverInfo?.apply { checkHmac(isUnpairedDevice, this) }
                } else {
                    executeInstrWriteSysConfReq(isUnpairedDevice)
                }
            }))

            execute(*transactions.toTypedArray())
        }
        else -> {
            // Any status other than GATT_SUCCESS sends no transactions.
            listener.onError(MiniLinkException("Failed to discover services"))
        }
    }
}
