/*
 * Builds a speaker SSID from a Bluetooth name: a prefix plus the name's last four characters, so
 * HEXA-0A1B gives HEXA0A1B.
 */
package com.kakao.i.connect.device.discovery

import android.bluetooth.BluetoothDevice

fun BluetoothDevice.getNameToSsid(): SSID {
    val ssidPrefix = if (this.name.startsWith("HEXA")) "HEXA" else "Hey_Speaker_"
    return SSID("$ssidPrefix${this.name.takeLast(4)}")
}
