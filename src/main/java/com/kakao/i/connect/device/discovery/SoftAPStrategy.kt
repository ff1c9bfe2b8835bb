/*
 * Finds speakers that broadcast their own Wi-Fi network. Each batch of scan results becomes SoftAP
 * candidates whose SSID starts with a speaker prefix. These are then split by whether the serial
 * is in the caller's list. initScanner asks for Wi-Fi first when it is off.
 */
package com.kakao.i.connect.device.discovery

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import com.kakao.i.Constants
import com.kakao.i.connect.device.registration.WifiOnActivity
import com.kakao.i.nearby.wifi.WifiScanner

class SoftAPStrategy(private val context: Context) : DeviceScanStrategy {

    /**
     * Construction throws if the system returns no WifiManager.
     */
    private val wifiManager = ContextCompat.getSystemService(context, WifiManager::class.java)!!

    override fun isAvailable() = wifiManager.isWifiEnabled

    override fun initScanner(activity: Activity) {
        if (!wifiManager.isWifiEnabled) {
            // Asks the user to enable Wi-Fi; the result returns under REQUEST_CODE_FEATURE.
            activity.startActivityForResult(WifiOnActivity.newIntent(activity), DeviceScanStrategy.REQUEST_CODE_FEATURE)
        }
    }

    override fun startScan(serials: List<String>) =
        WifiScanner(context)
            .map { scanResults ->
                scanResults
                    .asSequence()
                    .map { SSID(it.SSID) }
                    // Keep only networks announced by a speaker
                    .filter { ssid -> Constants.INSTANCE.getSPEAKER_SSID_PREFIXES().any { ssid.value.startsWith(it) } }
                    .map<SSID, DeviceCandidate> { SoftAPDevice(it) }
                    .groupBy { serials.contains(it.serialNo) }
            }
            .distinctUntilChanged()
}
