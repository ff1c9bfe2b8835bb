/*
 * Waits 30 seconds, then logs and reports connection completed with true; cancelling the coroutine
 * during the delay suppresses both.
 */
package com.kakao.i.accessory.minilink.internal

import kotlinx.coroutines.delay

suspend fun pairingCompletionTimeout(manager: MiniLinkManager) {
    delay(30 * 1000)
    MiniLinkManager.logger.e("pairing completed not delivered.")
    manager.listener.onConnectionCompleted(manager.deviceInfo, true)
}
