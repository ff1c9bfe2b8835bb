/*
 * Holds the GATT service and characteristic UUIDs used with Sena devices, both vendor 128-bit
 * UUIDs and standard Bluetooth ones. parse turns strings into UUIDs and expands 16-bit short forms
 * into the Bluetooth base UUID.
 */
package com.kakao.i.accessory.sena

import java.util.UUID

object SenaUuids {
    @Suppress("UNUSED")
    object Service {
        val secondary: UUID = UUID.fromString("DE4A3414-BC11-48F6-B998-126E8FB6ED1E")
        val primary: UUID = UUID.fromString("DE4A3411-BC11-48F6-B998-126E8FB6ED1E")
        val deviceInfo: UUID = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB")
        val battery: UUID = UUID.fromString("0000180F-0000-1000-8000-00805F9B34FB")
    }

    @Suppress("UNUSED")
    object Characteristic {
        val instruction: UUID = UUID.fromString("DE4A3413-BC11-48F6-B998-126E8FB6ED1E")
        val event: UUID = UUID.fromString("DE4A3412-BC11-48F6-B998-126E8FB6ED1E")
        val modelNumber: UUID = UUID.fromString("00002A24-0000-1000-8000-00805F9B34FB")
        val manufacturerName: UUID = UUID.fromString("00002A29-0000-1000-8000-00805F9B34FB")
        val address: UUID = UUID.fromString("00002A03-0000-1000-8000-00805F9B34FB")
        val battery: UUID = UUID.fromString("00002A19-0000-1000-8000-00805F9B34FB")
    }

    /**
     * %s takes a four-hex-digit short UUID.
     */
    private const val normativeFormat = "0000%s-0000-1000-8000-00805F9B34FB"

    /**
     * Returns null for null or empty input and for any string UUID.fromString rejects. For
     * example, "180F" expands to 0000180F-0000-1000-8000-00805F9B34FB, the battery service above.
     */
    fun parse(uuid: String?): UUID? {
        return if(uuid.isNullOrEmpty()) null else try {
            UUID.fromString(if (uuid.length == 4) normativeFormat.format(uuid) else uuid)
        } catch (t: Throwable) {
            null
        }
    }
}
