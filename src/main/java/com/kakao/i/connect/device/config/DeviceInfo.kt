/*
 * Bundles several app-server responses about one device and its account into a single value.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.appserver.response.AccountLinkProviders
import com.kakao.i.appserver.response.Alarms
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.DeviceLocation
import com.kakao.i.appserver.response.ProviderActivationResult
import com.kakao.i.connect.util.TimeZoneManager

data class DeviceInfo(
    val accountLinkProviders: AccountLinkProviders,
    val providerActivationResult: ProviderActivationResult,
    val location: DeviceLocation,
    val devices: List<Device>,
    val device: Device,
    var alarms: List<Alarms.Alarm>,
    val quickButtonAction: String,
    val kidsMode: Boolean
) {
    /**
     * Recomputed on every read from the device profile: null when no timezone code is set,
     * otherwise whatever TimeZoneManager returns for that code.
     */
    val timeZoneItem: TimeZoneManager.TimeZoneItem?
        get() {
            val timezoneCode = device.deviceProfile.timezoneCode
            if (timezoneCode != null) {
                return TimeZoneManager.getTimeZoneByCode(timezoneCode)
            }
            return null
        }
}
