/*
 * Opens the registration screen that matches how the speaker was found, passing its SSID, the
 * keepWifi choice and, for BLE, its address.
 */
package com.kakao.i.connect.device.discovery

import android.app.Activity
import com.kakao.i.connect.device.registration.DeviceConnectActivityBLE
import com.kakao.i.connect.device.registration.DeviceConnectActivitySoftAP
import com.kakao.i.connect.device.registration.DeviceScanActivity

fun DeviceCandidate.startRegistrationActivity(activity: Activity, keepWifi: Boolean) {
    // Both branches use REQUEST_CODE_ADD_SPEAKER, so the result comes back under one code either
    // way; any other candidate type starts nothing.
    when (this) {
        is BLEDevice -> {
            activity.startActivityForResult(
                DeviceConnectActivityBLE.newIntent(activity, ssid.value, address, keepWifi),
                DeviceScanActivity.REQUEST_CODE_ADD_SPEAKER
            )
        }
        is SoftAPDevice -> {
            activity.startActivityForResult(
                DeviceConnectActivitySoftAP.newIntent(activity, ssid.value, keepWifi),
                DeviceScanActivity.REQUEST_CODE_ADD_SPEAKER
            )
        }
    }
}
