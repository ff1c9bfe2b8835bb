/*
 * Returns the devices list held by a DeviceList, as a function object that callers can pass
 * around.
 */
package com.kakao.i.connect.main

import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.DeviceList

internal object DevicesSelector : (DeviceList) -> List<Device> {
    override fun invoke(deviceList: DeviceList) = deviceList.devices
}
