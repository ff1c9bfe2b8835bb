/*
 * Extends BluetoothGattCallback with empty hooks for connection completion, errors, button
 * presses, stream errors, charging changes and system info. Subclasses override only the events
 * they handle, and any hook left alone does nothing.
 */
package com.kakao.i.accessory.minilink.internal

import android.bluetooth.BluetoothGattCallback

abstract class MiniLinkListener : BluetoothGattCallback() {

    open fun onConnectionCompleted(deviceInfo: MiniLinkManager.DeviceInfo, firstBoot: Boolean) {}

    open fun onError(e: Throwable) {}

    open fun onStopKeepConnection() {}

    open fun onWakeUpClicked() {}

    open fun onWakeUpLongClicked() {}

    open fun onTalkButtonClicked() {}

    open fun onVolumeClicked(positive: Boolean) {}

    open fun onVolumeLongClicked(positive: Boolean) {}

    open fun onStreamError() {}

    open fun onChargingStateChanged(charging: Boolean) {}

    open fun onSystemInfo(overheating: Boolean, batteryLevel: Int) {}

}
