/*
 * Bottom sheet of devices that marks the current default device and, on a click, asks the server
 * to make the clicked device the default, closing the sheet once that call succeeds.
 */
package com.kakao.i.connect.device.config

import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.appserver.response.Device
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.main.DeviceSelectBottomSheetFragment
import timber.log.Timber

class DefaultDeviceSelectFragment : DeviceSelectBottomSheetFragment() {
    override fun isDeviceSelected(device: Device) = device.isDefault

    override fun onDeviceClicked(device: Device) {
        connectApi.setDefaultDevice("AIID " + device.idString).subscribeBy({
            // Failures are only logged, so the sheet stays open.
            Timber.e(it)
        }, {
            dismiss()
        })
    }
}
