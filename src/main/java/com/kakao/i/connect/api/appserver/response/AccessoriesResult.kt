/*
 * Holds a server response listing instances, each with its linked devices, and turns them into
 * RemoteMiniLinkDevice objects. The convert method builds each object from an instance plus the
 * aiid and name of its first linked device.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.iot.EndPoint
import com.google.gson.annotations.SerializedName

@Keep
class AccessoriesResult : ApiResult() {
    @SerializedName("xinstances")
    var xInstances: List<XInstance> = listOf()

    @Keep
    class Device {
        // Both fields are lateinit, so reading one that the parsed response never filled throws
        // UninitializedPropertyAccessException inside convert.
        lateinit var aiid: String
        lateinit var name: String
    }

    @Keep
    class LinkedInstances {
        var devices: List<Device> = listOf()
    }

    @Keep
    class XInstance : EndPoint() {
        var linkedInstances = LinkedInstances()
    }

    // Only instances with at least one linked device are converted, using the first device.
    fun convert(): List<RemoteMiniLinkDevice> = xInstances
        .filter { it.linkedInstances.devices.isNotEmpty() }
        .map { xInstance ->
            val aiid = xInstance.linkedInstances.devices.first().aiid
            val name = xInstance.linkedInstances.devices.first().name
            // For example, an instance whose devices are [A, B] yields one entry built from A's
            // aiid and name, and B is ignored.
            RemoteMiniLinkDevice.convert(xInstance, aiid, name)
        }
}
