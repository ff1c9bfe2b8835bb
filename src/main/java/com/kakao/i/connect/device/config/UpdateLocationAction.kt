/*
 * Deferred action that, when invoked, asks the settings activity to update the location, passing
 * the captured device's idString.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.appserver.response.Device

internal class UpdateLocationAction(
    private val activity: DeviceSettingActivity,
    private val device: Device,
) : () -> Unit {
    override fun invoke() {
        activity.updateLocation(device.idString)
    }
}
