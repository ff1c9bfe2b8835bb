/*
 * Finds speakers over Bluetooth LE and, after each useful advertisement, emits every speaker seen
 * so far, split by whether its serial is in the caller's list. initScanner should run first so
 * that Bluetooth is on. A map local to each startScan call gathers devices across emissions.
 */
package com.kakao.i.connect.device.discovery

import android.app.Activity
import io.reactivex.schedulers.Schedulers
import com.kakao.i.connect.device.registration.BluetoothOnActivity
import com.kakao.i.nearby.ble.BLEUtils
import com.kakao.i.util.StringUtils

class BLEStrategy : DeviceScanStrategy {

    override fun isAvailable() = BLEUtils.isEnabled()

    override fun initScanner(activity: Activity) {
        if (!BLEUtils.isEnabled()) {
            // Asks the user to turn Bluetooth on; the result returns under REQUEST_CODE_FEATURE.
            activity.startActivityForResult(BluetoothOnActivity.newIntent(activity), DeviceScanStrategy.REQUEST_CODE_FEATURE)
        }
    }

    override fun startScan(serials: List<String>) =
        hashMapOf<SSID, BLEDevice>().let { seen ->
            BLEUtils.scan()
                .map { it.device }
                .filter { !it.name.isNullOrEmpty() && !it.address.isNullOrEmpty() }
                // Let a device through only if its SSID is new or it showed up at another address
                .filter {
                    // For example, a second device whose name also ends in 12AB gets the same
                    // SSID; at a new address it replaces the first entry.
                    val existing = seen[it.getNameToSsid()]
                    existing == null || !StringUtils.equals(existing.address, it.address)
                }
                .map<Collection<DeviceCandidate>> {
                    val device = BLEDevice(it.getNameToSsid(), it.address)
                    seen[device.ssid] = device
                    seen.values
                }
                .map { list ->
                    list.sortedBy { it.ssid.value }
                        .groupBy { serials.contains(it.serialNo) }
                }
                .subscribeOn(Schedulers.computation())
        }
}
