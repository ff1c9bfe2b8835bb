/*
 * Runs the given Runnable at once on the calling thread.
 */
package com.kakao.i.connect.device.registration

internal object RunnableRunner : (Runnable) -> Unit {
    override fun invoke(runnable: Runnable) {
        runnable.run()
    }
}
