/*
 * A bottom sheet for choosing where playback should go, with a "my mobile" row placed above the
 * base sheet's device list. The current choice is kept as an id string in the fragment arguments,
 * while the device stream and click callback are plain fields set by the caller. The list is
 * reordered so live devices come first. Tapping a device passes it to onDeviceClicked, and tapping
 * the phone row passes null; either way the sheet then dismisses itself.
 */
package com.kakao.i.connect.service.inhouse

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.DeviceList
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.LayoutItemDeviceSelectBinding
import com.kakao.i.connect.main.DeviceSelectBottomSheetFragment
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.extension.visible
import io.reactivex.Single

class PlayingTargetDeviceSelectFragment() : DeviceSelectBottomSheetFragment() {

    /**
     * A null selectedDevice stores a null id, and that is what marks the phone row as the current
     * choice.
     */
    constructor(selectedDevice: Device?, devicesStream: Single<DeviceList>) : this() {
        arguments = bundleOf("selectedDeviceId" to selectedDevice?.idString)
        this.devicesStream = devicesStream
    }

    private val selectedDeviceId get() = arguments?.getString("selectedDeviceId")
    // Null in a sheet the system re-created, which then asks for the list as the base class does.
    private var devicesStream: Single<DeviceList>? = null

    /**
     * Receives the picked device, or null for the phone row; nothing invokes it once the sheet has
     * been dismissed.
     */
    var onDeviceClicked: ((Device?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The click callbacks are not kept when the system re-creates the sheet, so a restored
        // sheet closes instead of taking a pick that nothing receives.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * doOnSuccess replaces the emitted list before subscribers see it, and the stable sort keeps
     * order within each group, so [offline A, alive B, offline C, alive D] becomes [B, D, A, C].
     */
    override fun devicesStream(): Single<DeviceList> =
        (devicesStream ?: super.devicesStream()).doOnSuccess { deviceList ->
            deviceList.devices =
                deviceList.devices.sortedWith { lhs: Device, rhs: Device ->
                    when {
                        lhs.isAlive == rhs.isAlive -> 0
                        lhs.isAlive -> -1
                        else -> 1
                    }
                }
        }

    /**
     * With no stored id, no device row is checked.
     */
    override fun isDeviceSelected(device: Device) = selectedDeviceId == device.idString

    override fun onDeviceClicked(device: Device) {
        onDeviceClicked?.invoke(device)
        dismissAllowingStateLoss()
    }

    private fun createMyMobileView(): View =
        LayoutItemDeviceSelectBinding.inflate(layoutInflater, binding.llDevices, false)
            .apply {
                ivDevicePhoto.setImageResource(R.drawable.ico_device_phone_s)
                tvDeviceName.text = getString(R.string.my_mobile)
                // The phone row's mark shows only when no device id was stored.
                ivDeviceStatus.visible(selectedDeviceId == null)
                root.onClick {
                    onDeviceClicked?.invoke(null)
                    dismissAllowingStateLoss()
                }
            }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tvSelectLabel.text = getString(R.string.select_target_playing_device)
        // Inserted at index 0, ahead of any rows already in llDevices.
        addDeviceView(createMyMobileView(), 0)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Answers false so the base sheet treats offline devices as not selectable.
     */
    override val offlineDeviceSelectable: Boolean
        get() = false
}
