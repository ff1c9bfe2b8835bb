/*
 * Describes a mini-link SOM endpoint to the IoT layer and drives its discovery handshake.
 * Capabilities() lists the properties and names that the endpoint advertises. onProceedDiscovery
 * decodes the discovery salt and seeds from base64, stores them as JSON in the suite's favor
 * store, and marks the shared isSendDiscoveryRequested state RECEIVED. sendDiscoveryRequested
 * issues a DiscoveryRequested call and marks that state SENDED.
 */
package com.kakao.i.accessory.minilink.handler

import com.kakao.i.KakaoI
import com.kakao.i.accessory.AccessoryUtils
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.iot.EndPoint
import com.kakao.i.iot.IoT
import com.kakao.i.iot.ProceedDiscoveryBody
import com.kakao.i.util.toJson
import timber.log.Timber

internal class MiniLinkSomHandler : MiniLinkHandler() {

    /**
     * The getter re-tags Timber on each access, so every log line carries this class's simple
     * name.
     */
    override val logger: Timber.Tree
        get() = Timber.tag(MiniLinkSomHandler::class.java.simpleName)
    /**
     * Taken from the MINILINKSOM device type, so the handler and the device enum report the same
     * endpoint type string.
     */
    override val endpointType: String = MiniLinkDevice.Type.MINILINKSOM.endpointType

    /**
     * The list is built anew on each call. Writable entries are marked "rw". Speaker.Enable passes
     * its two true/false lists positionally after two nulls. Speaker.Volume is bounded 0 to 10 and
     * Battery.Level 0 to 100, and the trailing entries pass only a name with no properties.
     */
    override fun Capabilities(): List<EndPoint.Capability> = listOf(
        EndPoint.Capability(
            "Speaker.Enable",
            properties = EndPoint.Capability.Properties(
                null,
                null,
                listOf("true", "false"),
                listOf("true", "false"),
                "rw"
            )
        ),
        EndPoint.Capability(
            "Speaker.Volume",
            properties = EndPoint.Capability.Properties(
                min = 0L,
                max = 10L,
                mutability = "rw"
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
                min = 0L,
                max = 100L
            )
        ),
        EndPoint.Capability(
            "Battery.ChargingState",
            properties = EndPoint.Capability.Properties(
                supported = listOf("CHARGING", "NOT_CHARGING")
            )
        ),
        EndPoint.Capability(
            "Bluetooth.Connectivity",
            properties = EndPoint.Capability.Properties(
                supported = listOf("CONNECTED", "DISCONNECTED")
            )
        ),
        EndPoint.Capability("Vendor.HeyKakao.Talk.FavoriteReceiverId", properties = EndPoint.Capability.Properties(mutability = "rw")),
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

    override fun onProceedDiscovery(body: ProceedDiscoveryBody) {
        logger.d("onProceedDiscovery(0) = $body")

        // A fresh DiscoverInfo holds the decoded copy, and the incoming body is left as received.
        val input = ProceedDiscoveryBody.DiscoverInfo()
        input.salt = AccessoryUtils.getBase64decode(body.discoveryInfo.salt)
        // Each seed is decoded and appended in turn, so seedList keeps the order in which the
        // seeds arrived.
        body.discoveryInfo.seedList.forEach { input.seedList.add(AccessoryUtils.getBase64decode(it)) }
        input.icon = body.discoveryInfo.icon

        // Example: type "A" with subtype null gives the key "A"; with subtype "B" it gives "A/B".
        val favoriteKey = if (body.endpointSubtype == null) body.endpointType
        else "${body.endpointType}/${body.endpointSubtype}"
        // Writing the same key again replaces the earlier discovery info.
        KakaoI.getSuite().favor[favoriteKey] = input.toJson()

        // Set after storing, so the log below shows the stored JSON next to the new state.
        isSendDiscoveryRequested = DiscoveryRequestState.RECEIVED
        // Reads the stored entry back for the log.
        logger.d(
            "onProceedDiscovery(1) = " +
                    "${KakaoI.getSuite().favor[favoriteKey, ""]}, " +
                    "isSendDiscoveryRequested = ${isSendDiscoveryRequested}"
        )
    }

    override fun sendDiscoveryRequested(token: String?, endpointType: String, endpointSubtype: String?) {
        logger.d("sendDiscoveryRequested() = $endpointType, $endpointSubtype")
        // Token and subtype may be null and are passed through unchanged.
        IoT { DiscoveryRequested(token, endpointType, endpointSubtype) }
        // Set once the IoT block returns; nothing here checks whether the request succeeded.
        isSendDiscoveryRequested = DiscoveryRequestState.SENDED
    }
}
