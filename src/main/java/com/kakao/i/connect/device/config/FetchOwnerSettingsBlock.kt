/*
 * Loads the owner's talk provider, talk activation and instance result onto the detail activity
 * concurrently, then refreshes the activity's items.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.KakaoI
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun CoroutineScope.fetchOwnerSettingsBlock(
    activity: MiniLinkDetailActivity,
    miniLinkDevice: MiniLinkDevice
) {
    // Remote devices use their stored ownerId; any other device uses the AIID from KakaoI.
    val ownerId = when (miniLinkDevice) {
        is RemoteMiniLinkDevice -> miniLinkDevice.ownerId
        else -> KakaoI.getAIID()
    }

    // If any load throws, coroutineScope cancels the other loads and rethrows, so reloadItems is
    // not reached.
    coroutineScope {
        awaitAll(
            async { activity.loadTalkProvider(ownerId) },
            async { activity.loadTalkActivation(ownerId) },
            async { activity.loadInstanceResult(miniLinkDevice, ownerId) }
        )
    }
    activity.reloadItems()
}
