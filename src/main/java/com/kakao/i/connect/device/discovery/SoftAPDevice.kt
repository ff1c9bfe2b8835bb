/*
 * A speaker found as a Wi-Fi access point, known only by its SSID.
 */
package com.kakao.i.connect.device.discovery

data class SoftAPDevice(override val ssid: SSID) : DeviceCandidate
