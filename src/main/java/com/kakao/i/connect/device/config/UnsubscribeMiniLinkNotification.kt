/*
 * Builds a notification-unsubscribe request from an IoT controller for one MiniLink device,
 * carrying its owner, serial number, type and device id.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import com.kakao.i.iot.IoTController
import com.kakao.i.iot.Target
import com.kakao.i.message.RequestBody

internal class UnsubscribeMiniLinkNotification(
    private val miniLinkDevice: MiniLinkDevice
) : (IoTController) -> RequestBody {

    override fun invoke(ioTController: IoTController): RequestBody {
        // The device must be a RemoteMiniLinkDevice, the only type here that supplies ownerId.
        return ioTController.NotificationUnsubscribed(
            Target((miniLinkDevice as RemoteMiniLinkDevice).ownerId),
            miniLinkDevice.serialNumber,
            miniLinkDevice.type,
            miniLinkDevice.deviceId
        )
    }
}
