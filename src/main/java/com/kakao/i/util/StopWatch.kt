/*
 * Measures elapsed time as a small state machine over SystemClock.elapsedRealtime, so wall-clock
 * changes do not affect it. resume starts or continues timing, suspend pauses it, stop freezes the
 * reading and reset returns to zero. The time property reads the current state and computes the
 * elapsed milliseconds from the two stored timestamps.
 */
package com.kakao.i.util

import android.os.SystemClock.elapsedRealtime
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class StopWatch {
    private var startTime: Long = 0L
    private var stopTime: Long = 0L
    private var runningState = State.UNSTARTED

    private enum class State { UNSTARTED, RUNNING, STOPPED, SUSPENDED }

    val time: Long
        get() = when (runningState) {
            State.UNSTARTED -> 0
            State.STOPPED  -> stopTime - startTime
            // While running, the value is computed live on each read rather than stored.
            State.RUNNING -> elapsedRealtime() - startTime
            State.SUSPENDED -> stopTime - startTime
        }

    fun reset() {
        runningState = State.UNSTARTED
    }

    fun resume() {
        runningState = when (runningState) {
            State.SUSPENDED -> {
                // This moves startTime forward by the length of the pause, so the paused interval
                // is left out. For example, start at 1000, suspend at 1500 and resume at 4000:
                // startTime becomes 3500, and time at 4200 reads 700.
                startTime += elapsedRealtime() - stopTime
                State.RUNNING
            }
            State.STOPPED, State.UNSTARTED -> {
                startTime = elapsedRealtime()
                State.RUNNING
            }
            else -> runningState
        }
    }

    fun stop() {
        runningState = when (runningState) {
            State.RUNNING -> {
                stopTime = elapsedRealtime()
                State.STOPPED
            }
            // The suspend timestamp stays in stopTime, so the frozen reading equals the value at
            // the moment of suspension.
            State.SUSPENDED -> State.STOPPED
            else -> runningState
        }
    }

    fun suspend() {
        runningState = when (runningState) {
            State.RUNNING -> {
                stopTime = elapsedRealtime()
                State.SUSPENDED
            }
            else -> runningState
        }
    }

    /**
     * Formatting in UTC makes the milliseconds print as a duration, not as local clock time. For
     * example, 61500 prints as 00:01:01.500. The date part is dropped, so readings of 24 hours or
     * more wrap around.
     */
    override fun toString(): String =
        SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(time)
}
