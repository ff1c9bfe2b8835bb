package com.kakao.i.connect.device.registration

import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.kakao.i.nearby.model.AP
import com.kakao.i.nearby.wifi.WifiUtils

internal object AccessPointMapper : (ScanResult) -> AP {
    override fun invoke(s: ScanResult): AP = AP().apply {
        name = WifiUtils.unquote(s.SSID)
        mode = s.capabilities
        // An access point is open when none of the known security modes is advertised
        isOpen = APSelectViewHolder.SECURITY_MODES.none {
            s.capabilities.contains(it)
        }
        // calculateSignalLevel with four levels returns 0..3, so rssi ends up 1..4.
        rssi = WifiManager.calculateSignalLevel(s.level, 4) + 1
    }
}
