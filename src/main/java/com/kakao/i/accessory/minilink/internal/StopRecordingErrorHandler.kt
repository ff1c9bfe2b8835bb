/*
 * Logs the Throwable, then reports failure by calling onFinish with false.
 */
package com.kakao.i.accessory.minilink.internal

internal class StopRecordingErrorHandler(private val onFinish: (Boolean) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        MiniLinkManager.logger.e(it)
        onFinish(false)
    }

}
