/*
 * Builds the request body that subscribes to a device's notifications, using the IoT controller
 * passed in at call time.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import com.kakao.i.iot.IoTController
import com.kakao.i.iot.Target
import com.kakao.i.message.RequestBody
import java.util.concurrent.TimeUnit

internal class NotificationSubscribe(
        private val miniLinkDevice: MiniLinkDevice) : Function1<IoTController, RequestBody> {

    /**
     * The device must be a RemoteMiniLinkDevice to reach ownerId; the last argument is one day,
     * 86,400,000 ms.
     */
    override fun invoke(controller: IoTController) = controller.NotificationSubscribed(
            Target((miniLinkDevice as RemoteMiniLinkDevice).ownerId),
            miniLinkDevice.serialNumber,
            miniLinkDevice.type,
            miniLinkDevice.deviceId,
            TimeUnit.DAYS.toMillis(1))
}
