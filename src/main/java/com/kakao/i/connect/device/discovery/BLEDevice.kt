/*
 * A Bluetooth LE speaker: its derived SSID plus radio address.
 */
package com.kakao.i.connect.device.discovery

data class BLEDevice(
    override val ssid: SSID,
    val address: String
) : DeviceCandidate
