/*
 * Streams an okio Source as an octet-stream request body, writing 320-byte chunks and flushing
 * after each so data leaves as soon as it is read. contentLength keeps the RequestBody default, so
 * the length is unknown to OkHttp. writeTo can tee each chunk into a cache PCM file and records
 * one debug trace after 64000 bytes.
 */
package com.kakao.i.http

import android.os.SystemClock
import com.kakao.i.KakaoI
import com.kakao.i.util.closeQuietly
import com.kakao.i.util.newCacheFile
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.Source
import okio.buffer
import okio.sink
import timber.log.Timber

class StreamBody(private val src: Source, private var useBackBuffer: Boolean, private val createFileBackup: Boolean) : RequestBody() {
    companion object {
        private const val tag = "StreamBody"
        /**
         * 160 shl 1 is 320 bytes per read.
         */
        private const val chunkSize = 160 shl 1
    }

    /**
     * Clearing useBackBuffer makes this fire at most once per body. Elapsed time comes from the
     * monotonic clock and is turned into a wall-clock start: 2000 ms elapsed at wall time
     * 1,000,000 gives 998,000. With full reads, the threshold falls on the 200th chunk.
     */
    private fun traceBackBufferWrittenTimeSpan(bytesWritten: Long, startTime: Long) {
        if (useBackBuffer && 64000L <= bytesWritten) {
            useBackBuffer = false
            SystemClock.elapsedRealtime().minus(startTime).let { elapsedTime ->
                System.currentTimeMillis().minus(elapsedTime).let { startTime ->
                    KakaoI.getAgent().addDebugTrace("elapsedPrerollFlushed", startTime, elapsedTime)
                }
            }
        }
    }

    override fun contentType(): MediaType? =
        "application/octet-stream".toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        val buffer = Buffer()
        val chunk = ByteArray(chunkSize)
        var totalBytesRead = 0L
        val startTime = SystemClock.elapsedRealtime()
        // If the backup file cannot be created, the failure is logged and the upload continues
        // without a copy.
        val backSink = if (createFileBackup) try {
            newCacheFile("speech", "pcm").let {
                Timber.tag(tag).d("PCM backup is created : ${it.absolutePath}")
                it.sink().buffer()
            }
        } catch (ex: Exception) {
            Timber.tag(tag).w(ex, "Failed to create PCM backup")
            null
        } else null
        try {
            while (true) {
                val bytesRead = src.read(buffer, chunkSize.toLong())
                if (bytesRead == -1L) break
                // read may return fewer than 320 bytes, so only readCount bytes move through chunk
                // to both sinks.
                val readCount = bytesRead.toInt()

                buffer.read(chunk, 0, readCount)
                sink.write(chunk, 0, readCount)
                sink.flush()
                totalBytesRead += bytesRead
                traceBackBufferWrittenTimeSpan(totalBytesRead, startTime)

                backSink?.write(chunk, 0, readCount)
            }
        } catch (ex: IllegalStateException) {
            // An IllegalStateException is swallowed only while the agent reports stopped;
            // otherwise it propagates.
            if (KakaoI.getAgent().stopped) {
                Timber.tag(tag).d("Be patient. This will go away soon... $ex")
            } else {
                throw ex
            }
        } finally {
            // Runs on normal end and on every exception, so the backup is always closed.
            backSink.closeQuietly()
        }
    }
}
