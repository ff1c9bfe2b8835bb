/*
 * Records the audio bytes handed to onListening into a buffered sink on a cache file while one is
 * open. The sink is the only shared state: restart closes any current sink and opens a new pcm
 * file, and stop closes and clears it.
 */
package com.kakao.i.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import okio.BufferedSink
import okio.buffer
import okio.sink
import timber.log.Timber

object Eavesdropper : BroadcastReceiver() {

    private var sink: BufferedSink? = null

    private val logger: Timber.Tree
        get() = Timber.tag("Eavesdropper")

    private val startAction = "com.kakao.i.action.START_EAVESDROPPING"
    private val stopAction = "com.kakao.i.action.STOP_EAVESDROPPING"

    override fun onReceive(context: Context, intent: Intent) {
    }

    private fun restart() {
        stop()
        newCacheFile("eavesdropping", "pcm").run {
            logger.d("An eavesdropping file is created : $absolutePath")
            sink = this.sink().buffer()
        }
    }

    private fun stop() {
        sink.closeQuietly()
        sink = null
    }

    fun onListening(data: ByteArray, length: Int) {
        // Writes nothing while no sink is open.
        sink?.write(data, 0, length)
    }

    fun init(context: Context) {
    }
}
