/*
 * Marks an instant on the monotonic elapsedRealtime clock; current() reports time since the mark
 * and its wall-clock time, while UNDEFINED has the largest elapsed time and zero wall time.
 */
package com.kakao.i.util

import android.os.SystemClock

import androidx.annotation.Keep

@Keep
abstract class Moment {
    companion object {
        fun current(): Moment = object : Moment() {
            var mark = SystemClock.elapsedRealtime()
            override fun elapsedMillis(): Long = SystemClock.elapsedRealtime() - mark
            // E.g. wall 10,000, uptime 3,000, mark 1,000 gives 8,000; recomputed each call.
            override fun timeMillis(): Long = System.currentTimeMillis() - SystemClock.elapsedRealtime() + mark

            override fun toString(): String {
                return StringBuffer("Moment(Current){").append("timeMillis()=").append(timeMillis()).append('}')
                    .toString()
            }
        }

        val UNDEFINED: Moment = object : Moment() {
            override fun elapsedMillis(): Long = Long.MAX_VALUE
            override fun timeMillis(): Long = 0L

            override fun toString():String = "Moment(Undefined)"
        }
    }

    abstract fun elapsedMillis(): Long
    abstract fun timeMillis(): Long
}
