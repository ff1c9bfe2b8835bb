/*
 * Fixed identifiers and log text for a BLE profile: one service UUID and five characteristic
 * UUIDs. Helpers turn status codes, connection states, characteristic UUIDs and advertise error
 * codes into readable strings. Each helper is a plain when lookup with a fallback for values it
 * does not list, so none of them throws. Only SERVICE_UUID is a JvmField, so Java callers read it
 * as a static field while the other UUIDs go through getters on the object instance.
 */
package com.kakao.i.nearby.ble

import android.bluetooth.BluetoothProfile
import android.bluetooth.le.AdvertiseCallback
import java.util.UUID

object BleProfile {
    @JvmField
    val SERVICE_UUID: UUID = UUID.fromString("43706B4F-9AFE-4D4D-BCA6-820A6E8DD0A6")
    val CHARACTERISTIC_AP_LIST_UUID: UUID
            = UUID.fromString("E435BA85-D62B-4104-A578-EC2BD2D3F081")
    val CHARACTERISTIC_WIFI_INFO_UUID: UUID
            = UUID.fromString("18E1612D-BC56-4E66-9AFC-397F780D0CEE")
    val CHARACTERISTIC_ENCRYPTED_WIFI_INFO_UUID: UUID
            = UUID.fromString("DD0656B2-A84E-4DCB-8C33-5C145B3B8F00")
    val CHARACTERISTIC_RESULT_UUID: UUID
            = UUID.fromString("FA2072CB-E5D8-4ABE-9E22-42E86295B770")
    val CHARACTERISTIC_SECRET_KEY_UUID: UUID
            = UUID.fromString("BF8B3E15-938D-4862-88CE-C8F0E56F2254")

    const val EOT = 0x04.toByte()
    /**
     * Only 0 gets a name; any other code, such as 8, comes back as "Unknown Status 8".
     */
    fun getStatusDescription(status: Int): String {
        return when (status) {
            0 -> "SUCCESS"
            else -> "Unknown Status $status"
        }
    }

    fun getStateDescription(state: Int): String {
        return when (state) {
            BluetoothProfile.STATE_DISCONNECTED -> "Disconnected"
            BluetoothProfile.STATE_CONNECTING -> "Connecting"
            BluetoothProfile.STATE_CONNECTED -> "Connected"
            BluetoothProfile.STATE_DISCONNECTING -> "Disconnecting"
            else -> "Unknown CallbackState $state"
        }
    }

    /**
     * Matches by UUID equality, so a separately parsed UUID with the same value still maps to its
     * name. SERVICE_UUID and any unlisted UUID fall back to their string form.
     */
    fun getCharacteristicDescription(uuid: UUID): String {
        return when (uuid) {
            CHARACTERISTIC_AP_LIST_UUID -> "CHARACTERISTIC_AP_LIST"
            CHARACTERISTIC_WIFI_INFO_UUID -> "CHARACTERISTIC_WIFI_INFO"
            CHARACTERISTIC_ENCRYPTED_WIFI_INFO_UUID -> "CHARACTERISTIC_ENCRYPTED_WIFI_INFO"
            CHARACTERISTIC_RESULT_UUID -> "CHARACTERISTIC_RESULT"
            CHARACTERISTIC_SECRET_KEY_UUID -> "CHARACTERISTIC_SECRET_KEY"
            else -> uuid.toString()
        }
    }

    fun getAdvertiseErrorCodeDescription(errorCode: Int): String {
        return when (errorCode) {
            AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE -> "failed data too large"
            AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS -> "failed too many advertisers"
            AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED -> "failed already started"
            AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR -> "failed internal error"
            AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED -> "failed feature unsupported"
            else -> "Unknown Error Code $errorCode"
        }
    }
}
