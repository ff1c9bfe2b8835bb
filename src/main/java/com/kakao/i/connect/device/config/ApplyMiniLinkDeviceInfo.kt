/*
 * Function object that fills a fetched remote MiniLink device with the given display and owner
 * names, then passes it to the detail activity.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice

internal class ApplyMiniLinkDeviceInfo(
    private val displayName: String,
    private val ownerName: String,
    private val activity: MiniLinkDetailActivity
) : (RemoteMiniLinkDevice) -> Unit {

    override fun invoke(device: RemoteMiniLinkDevice) {
        with(device) {
            deviceName = displayName
            // Qualified so it reads the constructor value, not the device's own field.
            this.ownerName = this@ApplyMiniLinkDeviceInfo.ownerName
        }
        activity.onMiniLinkDeviceFetched(device)
    }
}
