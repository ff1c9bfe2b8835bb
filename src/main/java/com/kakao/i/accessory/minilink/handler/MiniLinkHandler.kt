/*
 * Bridges IoT server directives to the locally bonded MiniLink accessories and reports their state
 * back. Server callbacks for destroy results, notifications and refreshed state are forwarded
 * unchanged to the shared subjects on MiniLinkInterfaceHandler. Execute and destroy directives
 * resolve accessories through AccessoriesManager and answer through the IoT builder with success
 * or failure events. The endpoint list is rebuilt from live device state through Properties, while
 * Capabilities advertises the same keys that updateProperty and Properties use, so renaming a key
 * means changing it in all three places.
 */
package com.kakao.i.accessory.minilink.handler

import com.kakao.i.KakaoI
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.minilink.LocalMiniLinkDevice
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import com.kakao.i.iot.DestroyBody
import com.kakao.i.iot.DiscoverBody
import com.kakao.i.iot.EndPoint
import com.kakao.i.iot.ErrorCode
import com.kakao.i.iot.Event
import com.kakao.i.iot.ExecuteBody
import com.kakao.i.iot.IoT
import com.kakao.i.iot.IoTController
import com.kakao.i.iot.ProceedDiscoveryBody
import com.kakao.i.iot.Target
import com.kakao.i.message.Header
import com.kakao.i.accessory.minilink.handler.Destination.All
import arrow.core.Either
import com.kakao.i.accessory.minilink.handler.Destination.Serial
import arrow.core.flatMap
import arrow.core.rightIfNotNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Open so that subclasses can swap the endpoint type, capability list, property snapshot and
 * logger while keeping the directive handling.
 */
open class MiniLinkHandler : IoT.InterfaceHandler, IoTController.InterfaceHandler {
    /**
     * Only devices whose type equals this value appear in endPoints.
     */
    open val endpointType: String = MiniLinkDevice.Type.MINILINK.endpointType

    override fun onHandleDestroyFailed(target: Target, endpointId: String, code: String) {
        // A failed destroy is published as the pair (endpointId, false), and a successful one
        // below as (endpointId, true).
        MiniLinkInterfaceHandler.destructionSubject.onNext(endpointId to false)
    }

    override fun onHandleDestroyed(target: Target, endpointId: String) {
        MiniLinkInterfaceHandler.destructionSubject.onNext(endpointId to true)
    }

    override fun onHandleNotification(endpointId: String, events: List<Event>) {
        MiniLinkInterfaceHandler.remoteNotificationSubject.onNext(endpointId to events)
    }

    override fun onHandleStateRefreshed(target: Target, endpoint: EndPoint) {
        // The server-side endpoint is converted together with the target id before it is pushed to
        // subscribers.
        val device: RemoteMiniLinkDevice =
            com.kakao.i.accessory.minilink.RemoteMiniLinkDevice.convert(endpoint, target.id)
        MiniLinkInterfaceHandler.remoteMiniLinkDevicesSubject.onNext(device)
    }

    override fun onDiscover(body: DiscoverBody) {
        AccessoriesManager.scanAndConnectToFirst(body.token, true)
    }

    enum class DiscoveryRequestState {
        NONE, SENDED, RECEIVED
    }

    open var isSendDiscoveryRequested =
        DiscoveryRequestState.NONE

    override fun onProceedDiscovery(body: ProceedDiscoveryBody) {
    }

    /**
     * The endpointId is treated as the accessory's serial number. A missing accessory gives a Left
     * before any instruction runs. Because map is eager, every instruction is executed before the
     * results are checked. A result counts only if it equals true, so the logger.e branch, which
     * does not return true, fails the directive. Example: [Alert.Play, Foo.Bar] runs findMe, logs
     * Foo.Bar, and ends as Left "failed to send signal". An empty instruction list passes all and
     * succeeds.
     */
    override fun onExecute(header: Header, body: ExecuteBody) {
        val token: String = body.token
        val outcome = AccessoriesManager
            .miniLinkOfSerial(body.endpointId)
            .rightIfNotNull {
                IllegalStateException("cannot find any device with serial number '${body.endpointId}'")
            }
            .flatMap { accessory ->
                body.instructions
                    .map { instruction ->
                        when (instruction.type) {
                            "System.UpdateVersion" -> update(token, header.dialogRequestId, accessory)
                            "Alert.Play" -> accessory.findMe()
                            "System.UpdateProperty" -> updateProperty(body.endpointId, instruction)
                            else -> logger.e("unhandled instruction : ${instruction.type}")
                        }
                    }
                    .all { it == true }
                    .let { result ->
                        Either.cond(result, { true }) {
                            IllegalStateException("failed to send signal")
                        }
                    }
            }
        // Every Left is reported as ErrorCode.NOT_FOUND, whether the device was missing or a
        // signal failed; the exception message is what tells the two apart.
        when (outcome) {
            is Either.Right -> IoT {
                ExecuteSucceeded(token, body.endpointId, body.endpointType, body.endPointSubtype)
            }
            is Either.Left -> IoT {
                ExecuteFailed(
                    token,
                    body.endpointId,
                    body.endpointType,
                    body.endPointSubtype,
                    ErrorCode.NOT_FOUND,
                    outcome.value.message
                )
            }
        }
    }

    // Applies each key/value pair; succeeds only if every key was recognised and applied.
    private fun updateProperty(endpointId: String, instruction: ExecuteBody.Instruction): Boolean {
        // The device is looked up again by serial, so this returns false if it disappeared after
        // onExecute found it.
        val device = AccessoriesManager.miniLinkOfSerial(endpointId) ?: return false
        // The properties entry must be a list; any other shape or a missing key fails the whole
        // instruction without applying anything.
        val properties = instruction.body["properties"] as? ArrayList<*> ?: return false

        // Every entry is applied even after an earlier one fails, because map runs fully before
        // all. An empty list returns true. Example: [{key: Speaker.Volume, value: "7"}] calls
        // setVolume(7) and yields true. A null volume yields false, and a non-numeric one makes
        // toInt throw. Any Speaker.Enable or KidsMode value other than "true" switches the feature
        // off.
        return properties.map {
            if (it is Map<*, *>) {
                val value = it["value"] as? String
                when (it["key"] as? String) {
                    "Speaker.Enable" -> { device.updateAudioRoute(value == "true"); true }
                    "Speaker.Volume" -> if (value != null) { device.setVolume(value.toInt()); true } else false
                    "Vendor.HeyKakao.Talk.FavoriteReceiverId" -> { device.updateTalkFavoriteReceiver(value); true }
                    "Vendor.HeyKakao.Kids.KidsMode" -> { device.updateKidsMode(value=="true"); true }
                    else -> false
                }
            } else false
        }.all { it }
    }

    /**
     * All targets every bonded accessory and fails with NO_CONNECTED_DEVICE when there are none.
     * Serial picks the bonded accessory with that serial number or fails with NOT_FOUND.
     */
    override fun onDestroy(body: DestroyBody) {
        val token = body.token
        val destination = Destination.of(body.endpointId)
        val accessories: Either<ErrorCode, Array<AbsAccessory>> = when (destination) {
            is All -> AccessoriesManager.getBondedAccessories()
                .let { list ->
                    Either.cond(list.isNotEmpty(), { list }) { ErrorCode.NO_CONNECTED_DEVICE }
                }
            is Serial -> AccessoriesManager.getBondedAccessories()
                    .find { it.serialNumber == destination.value }
                    .rightIfNotNull { ErrorCode.NOT_FOUND }
                    .map { accessory -> arrayOf(accessory) }
        }
        // Only the failure path sends an event here. On success each bond is removed, and a null
        // bluetoothDevice would throw at the !! operator.
        when (accessories) {
            is Either.Right -> accessories.value.forEach {
                AccessoriesManager.removeBond(token, it.bluetoothDevice!!, false)
            }
            is Either.Left -> IoT {
                DestroyFailed(token, body.endpointId, body.endpointType, body.endpointSubtype, accessories.value)
            }
        }
    }

    /**
     * Recomputed on every read from the current devices, so each read reflects live state. The
     * serial number becomes the endpoint id, which is the same value onExecute uses for its
     * lookup.
     */
    override val endPoints: List<EndPoint> get() =
        AccessoriesManager.miniLinkDevices
            .filter { it.type == endpointType }
            .map { accessory: LocalMiniLinkDevice ->
                EndPoint(
                    accessory.serialNumber,
                    accessory.type,
                    accessory.deviceId,
                    properties = Properties(accessory)
                )
            }

    /**
     * Describes the keys the endpoint supports: the state keys with their allowed values and
     * ranges, followed by bare entries for instruction and event names.
     */
    open fun Capabilities(): List<EndPoint.Capability> = listOf(
        EndPoint.Capability(
            "Speaker.Enable",
            properties = EndPoint.Capability.Properties(
                mutability = "rw",
                supported = listOf("true", "false"),
                writable = listOf("true", "false")
            )
        ),
        EndPoint.Capability(
            "Speaker.Volume",
            properties = EndPoint.Capability.Properties(
                min = 0,
                max = 10,
                mutability = "r"
            )
        ),
        EndPoint.Capability("System.DiscoveredTimestamp", properties = EndPoint.Capability.Properties()),
        EndPoint.Capability("System.FirmwareVersion", properties = EndPoint.Capability.Properties()),
        EndPoint.Capability("System.LatestFirmwareVersion", properties = EndPoint.Capability.Properties()),
        EndPoint.Capability(
            "System.FirmwareStatus",
            properties = EndPoint.Capability.Properties(
                supported = listOf("NORMAL", "UPDATING")
            )
        ),
        EndPoint.Capability(
            "Battery.Level",
            properties = EndPoint.Capability.Properties(
                min = 0,
                max = 100
            )
        ),
        EndPoint.Capability(
            "Battery.ChargingState",
            properties = EndPoint.Capability.Properties(
                supported = listOf(
                    "CHARGING",
                    "NOT_CHARGING"
                )
            )
        ),
        EndPoint.Capability(
            "Bluetooth.Connectivity",
            properties = EndPoint.Capability.Properties(
                supported = listOf(
                    "CONNECTED",
                    "DISCONNECTED"
                )
            )
        ),
        EndPoint.Capability(
            "Vendor.HeyKakao.Talk.FavoriteReceiverId",
            properties = EndPoint.Capability.Properties(
                mutability = "rw"
            )
        ),
        EndPoint.Capability(
            "Vendor.HeyKakao.Kids.KidsMode",
            properties = EndPoint.Capability.Properties(
                mutability = "rw",
                supported = listOf("true", "false"),
                writable = listOf("true", "false")
            )
        ),
        EndPoint.Capability("System.UpdateVersion"),
        EndPoint.Capability("System.UpdateProperty"),
        EndPoint.Capability("Alert.Play"),
        EndPoint.Capability("System.UpdateVersionFailed"),
        EndPoint.Capability("System.PropertyUpdated"),
        EndPoint.Capability("Battery.AlertRequired"),
        EndPoint.Capability("Button.Pressed"),
        EndPoint.Capability("Button.LongPressed"),
        EndPoint.Capability("Button.DoublePressed")
    )

    /**
     * Booleans are rendered as the strings "true"/"false" or as enum-like words, which matches the
     * supported values declared in Capabilities.
     */
    open fun Properties(miniLink: MiniLinkDevice): List<EndPoint.Property> = mutableListOf(
        EndPoint.Property(
            key = "Speaker.Enable",
            value = if (miniLink.isAudioRoute) "true" else "false"
        ),
        EndPoint.Property(
            key = "Speaker.Volume",
            value = miniLink.volumeLevel.toString()
        ),
        EndPoint.Property(
            key = "Bluetooth.Connectivity",
            value = if (miniLink.isConnected) "CONNECTED" else "DISCONNECTED"
        ),
        EndPoint.Property(
            key = "System.FirmwareVersion",
            value = miniLink.currentVersion.toString()
        ),
        EndPoint.Property(
            key = "System.LatestFirmwareVersion",
            value = miniLink.latestVersion.toString()
        ),
        EndPoint.Property(
            key = "System.FirmwareStatus",
            value = if (miniLink.isUpdating) "UPDATING" else "NORMAL"
        ),
        EndPoint.Property(
            key = "Battery.Level",
            value = miniLink.batteryLevel.toString()
        ),
        EndPoint.Property(
            key = "Battery.ChargingState",
            value = if (miniLink.isCharging) "CHARGING" else "NOT_CHARGING"
        ),
        EndPoint.Property(
            key = "Vendor.HeyKakao.Kids.KidsMode",
            value = if (miniLink.kidsMode) "true" else "false"
        )
    ).apply {
        // The favourite receiver is added only when it is non-null and not blank. Example: a blank
        // value yields nine properties, and "abc" yields ten.
        miniLink.talkFavoriteReceiver?.takeIf { it.isNotBlank() }?.let {
            add(
                EndPoint.Property(
                    key = "Vendor.HeyKakao.Talk.FavoriteReceiverId",
                    value = it
                )
            )
        }
    }

    /**
     * The guards run in order, so a device that is both updating and disconnected reports
     * ALREADY_UPDATING. Each failed guard sends UpdateVersionFailed itself and returns false,
     * which makes onExecute send ExecuteFailed as well.
     */
    private fun update(token: String, dialogRequestId: String?, device: MiniLinkDevice): Boolean {
        return if (device.isUpdating) {
            MiniLinkInterfaceHandler.sendUpdateVersionFailed(device, token, "ALREADY_UPDATING")
            false
        } else if (!device.isConnected) {
            MiniLinkInterfaceHandler.sendUpdateVersionFailed(device, token, "UNKNOWN")
            false
        } else {
            // Start the firmware update only once the current speech has finished.
            GlobalScope.launch(Dispatchers.IO) {
                // A null dialogRequestId is passed through as is.
                KakaoI.getSuite().audioMaster.suspendUntilSpeechFinished(dialogRequestId)
                // This runs after update has already returned true, so an error raised here is not
                // reflected in the ExecuteSucceeded that was sent.
                device.update(token)
            }
            // True means the update was scheduled, not that it completed.
            true
        }
    }

    override fun sendDiscoveryRequested(token: String?, endpointType: String, endpointId: String?) {
    }

    /**
     * A tagged tree is created on each access; onExecute uses it to log unhandled instruction
     * types.
     */
    open val logger: Timber.Tree get() = Timber.tag("MiniLinkHandler")
}
