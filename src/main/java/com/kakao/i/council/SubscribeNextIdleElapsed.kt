/*
 * Measures idle time against a shared checkpoint, and each busy call resets the result to zero.
 */
package com.kakao.i.council

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong

internal class SubscribeNextIdleElapsed(private val checkpoint: AtomicLong) : (Boolean) -> Long {
    override fun invoke(busy: Boolean): Long {
        val now = SystemClock.elapsedRealtime()
        // An idle call sets the checkpoint only while it is still -1. For example, a checkpoint of
        // 1000 and now of 4000 gives 3000.
        if (busy) checkpoint.set(now) else checkpoint.compareAndSet(-1, now)
        return now - checkpoint.get()
    }
}
