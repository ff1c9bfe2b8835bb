/*
 * From candidates grouped under a Boolean key, returns the serial numbers in the false group, or
 * an empty list when that group is absent.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.device.discovery.DeviceCandidate

internal object ScanDeviceSerialNos : (Map<Boolean, List<DeviceCandidate>>) -> List<String> {
    override fun invoke(it: Map<Boolean, List<DeviceCandidate>>) = it[false]?.map { it.serialNo }.orEmpty()
}
