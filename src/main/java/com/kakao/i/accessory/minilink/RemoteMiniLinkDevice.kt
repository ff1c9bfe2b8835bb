/*
 * Models a MiniLink device reached through the IoT service instead of a local connection. convert
 * builds one from an EndPoint's reported properties. Setting changes and commands each record the
 * value locally where one applies, then send an ExecuteRequired instruction through IoTController,
 * addressed by owner, serial number, type and device id. destroy sends DestroyRequired instead. No
 * connector is created, and the audio-route, kids-mode and favorite-receiver change callbacks do
 * nothing.
 */
package com.kakao.i.accessory.minilink

import androidx.annotation.Keep
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoryConnector
import com.kakao.i.accessory.Version
import com.kakao.i.iot.EndPoint
import com.kakao.i.iot.ExecuteBody
import com.kakao.i.iot.IoTController
import com.kakao.i.iot.Target

@Keep
class RemoteMiniLinkDevice : MiniLinkDevice() {

    /**
     * Returns null without calling onSuccess or onFailure, since this device has no direct
     * connection.
     */
    override fun createConnector(
        serialNumber: String?,
        throwable: Boolean,
        manualConnection: Boolean,
        forceConnection: Boolean,
        count: Int,
        onSuccess: Function1<AbsAccessory, Unit>?,
        onFailure: Function1<Throwable, Unit>?
    ): AccessoryConnector? = null

    /**
     * Reads the transient _local flag, which starts false and is not assigned in this class.
     */
    override val isLocal get() = _local

    override fun onAudioRouteChanged(audioRoute: Boolean) {}

    override fun onKidsModeChanged(kidsMode: Boolean) {}

    override fun onTalkFavoriteReceiverChanged(talkFavoriteReceiverId: String?) {}

    /**
     * The local field changes before the request is sent, and nothing here reverts it based on the
     * outcome.
     */
    override fun updateAudioRoute(enabled: Boolean) {
        isAudioRoute = enabled
        IoTController.invoke {
            ExecuteRequired(
                Target(ownerId),
                serialNumber,
                type,
                deviceId,
                listOf(
                    ExecuteBody.Instruction().apply {
                        type = "System.UpdateProperty"
                        // Sent as the string true or false, the same form convert compares against
                        // when reading Speaker.Enable.
                        body = mapOf(
                            "properties" to listOf(EndPoint.Property("Speaker.Enable", if (enabled) "true" else "false")))
                    }
                )
            )
        }
    }

    override fun updateKidsMode(enabled: Boolean) {
        kidsMode = enabled
        IoTController.invoke {
            ExecuteRequired(
                Target(ownerId),
                serialNumber,
                type,
                deviceId,
                listOf(
                    ExecuteBody.Instruction().apply {
                        type = "System.UpdateProperty"
                        // enabled.toString() yields true or false, which matches the check on this
                        // property in convert.
                        body = mapOf(
                            "properties" to listOf(EndPoint.Property("Vendor.HeyKakao.Kids.KidsMode", enabled.toString())))
                    }
                )
            )
        }
    }

    override fun updateTalkFavoriteReceiver(talkFavoriteReceiverId: String?) {
        talkFavoriteReceiver = talkFavoriteReceiverId
        IoTController.invoke {
            ExecuteRequired(
                Target(ownerId),
                serialNumber,
                type,
                deviceId,
                listOf(
                    ExecuteBody.Instruction().apply {
                        type = "System.UpdateProperty"
                        // A null receiver id is passed through unchanged as the property value.
                        body = mapOf(
                            "properties" to listOf(EndPoint.Property("Vendor.HeyKakao.Talk.FavoriteReceiverId", talkFavoriteReceiverId)))
                    }
                )
            )
        }
    }

    override fun destroy() {
        IoTController.invoke {
            DestroyRequired(
                Target(ownerId),
                serialNumber,
                type,
                deviceId
            )
        }
    }

    /**
     * Returns true once the Alert.Play request is handed to IoTController, without checking the
     * device's response.
     */
    override fun findMe(): Boolean {
        IoTController.invoke {
            ExecuteRequired(
                Target(ownerId),
                serialNumber,
                type,
                deviceId,
                listOf(
                    ExecuteBody.Instruction().apply {
                        type = "Alert.Play"
                    }
                )
            )
        }
        return true
    }

    /**
     * versionName and asset are ignored, and the device is only told to run System.UpdateVersion.
     */
    override fun update(versionName: String?, asset: MiniLinkAsset?) {
        IoTController.invoke {
            ExecuteRequired(
                Target(ownerId),
                serialNumber,
                type,
                deviceId,
                listOf(
                    ExecuteBody.Instruction().apply {
                        type = "System.UpdateVersion"
                    }
                )
            )
        }
    }

    /**
     * This must be set before any command method runs, since each one builds Target(ownerId).
     * convert always sets it.
     */
    lateinit var ownerId: String
    lateinit var ownerName: String
    /**
     * Marked transient, so Java serialization and serializers such as Gson that skip transient
     * fields leave it out.
     */
    @Transient private var _local = false

    companion object {
        fun convert(endPoint: EndPoint, ownerId: String, ownerName: String = ""): RemoteMiniLinkDevice {
            return RemoteMiniLinkDevice().apply {
                // A missing endpoint type, or one that findByEndpointType maps to null, falls back
                // to MINILINK.
                miniLinkDeviceType = endPoint.endpointType?.let { MiniLinkDevice.Type.findByEndpointType(it) } ?: MiniLinkDevice.Type.MINILINK
                serialNumber = endPoint.endpointId ?: ""
                deviceName = endPoint.name ?: ""
                modelNumber = endPoint.modelName ?: ""
                manufacturerName = endPoint.manufacturerName ?: ""
                this.ownerId = ownerId
                this.ownerName = ownerName
                isAudioRoute = endPoint.getProperty("Speaker.Enable") == "true"
                // A missing or non-numeric volume becomes 0; for example, "abc" parses to null and
                // falls back to 0.
                volumeLevel = endPoint.getProperty("Speaker.Volume")?.toIntOrNull() ?: 0
                // Only CONNECTED maps to 2, and any other or missing Bluetooth state maps to 0.
                connectionState = if (endPoint.getProperty("Bluetooth.Connectivity") == "CONNECTED") 2 else 0
                currentVersion = Version.from(endPoint.getProperty("System.FirmwareVersion"))
                latestVersion = Version.from(endPoint.getProperty("System.LatestFirmwareVersion"))
                // Only UPDATING counts as in progress, and every other status, including a missing
                // one, reads as idle.
                updateStatus = if (endPoint.getProperty("System.FirmwareStatus") == "UPDATING") UpdateStatus.PROGRESS else UpdateStatus.IDLE
                batteryLevel = endPoint.getProperty("Battery.Level")?.toIntOrNull() ?: 0
                isCharging = endPoint.getProperty("Battery.ChargingState") == "CHARGING"
                talkFavoriteReceiver = endPoint.getProperty("Vendor.HeyKakao.Talk.FavoriteReceiverId")
                kidsMode = endPoint.getProperty("Vendor.HeyKakao.Kids.KidsMode") == "true"
            }
        }
    }
}
