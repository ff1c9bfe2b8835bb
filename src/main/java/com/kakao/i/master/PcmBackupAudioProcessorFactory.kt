/*
 * Supplies TeeAudioProcessors that copy each PCM buffer into a cache file named after the current
 * channel count and sample rate. flush records the new format and closes any open file, so the
 * next buffer starts a fresh file. Both values are -1 until the first flush.
 */
package com.kakao.i.master

import com.google.android.exoplayer2.audio.TeeAudioProcessor
import com.kakao.i.util.newCacheFile
import java.io.IOException
import java.nio.ByteBuffer
import okio.BufferedSink
import okio.buffer
import okio.sink

internal object PcmBackupAudioProcessorFactory : () -> TeeAudioProcessor {
    override fun invoke() = TeeAudioProcessor(object : TeeAudioProcessor.AudioBufferSink {

        private var sink: BufferedSink? = null
        private var channelCount = -1
        private var sampleRateHz = -1

        override fun flush(sampleRateHz: Int, channelCount: Int, encoding: Int) {
            this.channelCount = channelCount
            this.sampleRateHz = sampleRateHz
            sink?.close()
            sink = null
        }

        @Throws(IOException::class)
        override fun handleBuffer(buffer: ByteBuffer) {
            // The file is opened lazily on the first buffer after creation or a flush, and later
            // buffers append to the same sink.
            val sink = sink ?: newCacheFile("remoten-raw-c$channelCount-s$sampleRateHz", "pcm").sink().buffer()
            sink.write(buffer)
            this.sink = sink
        }
    })
}
