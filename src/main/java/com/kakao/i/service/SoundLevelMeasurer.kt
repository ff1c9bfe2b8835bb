/*
 * Computes the RMS level of each 16-bit PCM audio buffer and posts it to every registered meter on
 * the main thread. Nothing is computed while no meter is registered.
 */
package com.kakao.i.service

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.sqrt

class SoundLevelMeasurer {

    @get:Keep
    val meters = CopyOnWriteArrayList<Auditorium.SoundLevelMeter>()
    private val rootMeanSquare = RootMeanSquare()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun onMeasure(buffer: ByteArray, size: Int) {
        if (meters.isEmpty()) return

        rootMeanSquare.clear()

        // 16-bit little-endian PCM samples
        for (i in 0 until size step 2) {
            // Example: bytes 0x00, 0x80 give -32768, which scales to -1.0.
            val sample = (buffer[i + 1].toInt() shl 8) or (buffer[i].toInt() and 0xFF)
            rootMeanSquare.increment(sample / 32768.0)
        }

        val rms = rootMeanSquare.result.toFloat()

        mainHandler.post {
            for (meter in meters) {
                meter.onRmsChanged(rms)
            }
        }
    }

    class RootMeanSquare {

        private var n = 0
        private var value = 0.0

        fun clear() {
            n = 0
            value = 0.0
        }

        val result: Double
            get() = sqrt(value)

        // running mean of the squared samples
        @Synchronized
        fun increment(x: Double) {
            // Example: samples 0.5 then 0 give 0.25, then 0.25 + (0 - 0.25) / 2 = 0.125.
            value += (x * x - value) / ++n
        }
    }
}
