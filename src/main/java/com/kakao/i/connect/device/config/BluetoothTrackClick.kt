/*
 * Fills a click-tracking event for the Bluetooth connection entry with a fixed action name, copy
 * and two-level layer.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object BluetoothTrackClick : (Tiara.Event) -> Unit {
    override fun invoke(it: Tiara.Event) {
        it.action.name = "블루투스 연결 클릭"
        it.click.copy = "블루투스연결"
        it.click.layer("connectinginfo", "bluetooth")
    }
}
