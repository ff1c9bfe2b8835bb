/*
 * Common shape of a found speaker; serialNo is the uppercased last four characters of its SSID.
 */
package com.kakao.i.connect.device.discovery

import java.util.Locale

interface DeviceCandidate {
    override fun equals(other: Any?): Boolean

    val ssid: SSID

    val serialNo: String
        get() = ssid.value.takeLast(4).uppercase(Locale.US)
}
