/*
 * Logs the Throwable, then runs doAction if it is non-null; when doAction is null it only logs.
 */
package com.kakao.i.accessory.minilink.internal

internal class StopAudioPlaybackErrorHandler(private val doAction: (() -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        MiniLinkManager.logger.e(it)
        doAction?.invoke()
    }
}
