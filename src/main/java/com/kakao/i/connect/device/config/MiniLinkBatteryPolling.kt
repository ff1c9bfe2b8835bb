/*
 * Loops battery-level requests to a MiniLink device, sending each result to a BatteryLevelReceiver
 * bound to the detail activity.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.accessory.minilink.LocalMiniLinkDevice
import com.kakao.i.accessory.minilink.MiniLinkDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Requests the battery level every 10 seconds while the scope is active.
suspend fun CoroutineScope.pollBatteryLevel(miniLinkDevice: MiniLinkDevice, activity: MiniLinkDetailActivity) {
    while (isActive) {
        // The wait comes first, so the first reading arrives after ten seconds, and cancelling the
        // scope ends the loop here.
        delay(10000)
        (miniLinkDevice as LocalMiniLinkDevice).getBatteryLevel(
            BatteryLevelReceiver(
                activity
            )
        )
    }
}
