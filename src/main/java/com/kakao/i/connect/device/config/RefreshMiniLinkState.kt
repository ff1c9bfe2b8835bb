/*
 * Builds a refresh-state request from an IoT controller, addressed to the owner and naming one
 * endpoint by this device's type, serial number and subtype.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.iot.IoTController
import com.kakao.i.iot.SimpleEndPoint
import com.kakao.i.iot.Target
import com.kakao.i.message.RequestBody

internal class RefreshMiniLinkState(
    private val ownerId: String,
    private val activity: MiniLinkDetailActivity,
    private val serialNumber: String,
    private val subtype: String
) : (IoTController) -> RequestBody {

    override fun invoke(ioTController: IoTController): RequestBody {
        return ioTController.RefreshStateRequired(
            Target(ownerId),
            listOf(
                SimpleEndPoint().apply {
                    // Throws if the activity's type is still null, so build only after it is set.
                    endpointType = activity.type!!
                    endpointId = serialNumber
                    endpointSubtype = subtype
                }
            )
        )
    }
}
