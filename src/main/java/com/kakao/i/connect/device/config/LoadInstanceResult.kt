/*
 * Fetches the instance for the owner's AIID and stores it in the activity's instanceResult, but
 * only for local devices.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.InstanceResult
import kotlinx.coroutines.rx2.await

internal suspend fun MiniLinkDetailActivity.loadInstanceResult(
    miniLinkDevice: MiniLinkDevice,
    ownerAiid: String
) {
    // A non-local device leaves instanceResult unchanged.
    if (miniLinkDevice.isLocal) {
        instanceResult = connectApi.getInstance("AIID $ownerAiid").await()
    }
}
