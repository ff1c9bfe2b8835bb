/*
 * Device picker bottom sheet that ignores clicks and marks the default device as selected.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.appserver.response.Device
import com.kakao.i.connect.main.DeviceSelectBottomSheetFragment

class SpeakerDeviceSelectFragment : DeviceSelectBottomSheetFragment() {
    override fun onDeviceClicked(device: Device) {
        // Clicking a device does nothing here.
    }

    override fun isDeviceSelected(device: Device): Boolean {
        // Selection follows isDefault only.
        return device.isDefault
    }
}
