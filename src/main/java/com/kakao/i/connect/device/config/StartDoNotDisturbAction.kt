/*
 * Deferred action that, when invoked, asks the settings activity to start do-not-disturb mode for
 * the device captured at construction.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.appserver.response.Device

internal class StartDoNotDisturbAction(
    private val activity: DeviceSettingActivity,
    private val device: Device,
) : () -> Unit {
    override fun invoke() {
        activity.startDoNotDisturbMode(device)
    }
}
