/*
 * Error callback that logs the Throwable through the manager's logger and does nothing else.
 */
package com.kakao.i.accessory.minilink.internal

internal object StartAudioPlaybackErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        MiniLinkManager.logger.e(it)
    }
}
