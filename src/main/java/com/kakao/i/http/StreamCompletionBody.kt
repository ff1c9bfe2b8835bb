/*
 * Serves as an OkHttp request body that, on its first write, pulls one Event from the supplier,
 * wraps it in the message RequestBody, turns it into JSON and streams the UTF-8 bytes to the sink
 * in chunks of up to 320, flushing after each chunk. The supplied flag makes writing one-shot. An
 * IllegalStateException while copying is only logged when the agent reports stopped; otherwise it
 * is rethrown.
 */
package com.kakao.i.http

import androidx.annotation.Keep
import com.kakao.i.KakaoI
import com.kakao.i.message.Event
import com.kakao.i.util.JsonUtils
import com.kakao.i.util.closeQuietly
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.source
import timber.log.Timber
import java.nio.charset.StandardCharsets

class StreamCompletionBody(private val supplier: EventSupplier) : RequestBody() {

    private val chunkSize = 320

    /**
     * Set before the event is requested, so any later writeTo returns at once with nothing
     * written, even if supplying the event threw.
     */
    private var supplied = false

    init {
        Timber.tag(tag).d("StreamCompletionBody created")
    }

    override fun contentType(): MediaType? = "application/json".toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        if (supplied) return
        supplied = true
        val event = supplier.supplyEvent()
        val body = com.kakao.i.message.RequestBody(event)
        val requestJson = JsonUtils.toJson(body)
        Timber.tag(tag).d("requestJson $requestJson")
        val source = requestJson.toByteArray(Charsets.UTF_8).inputStream().source()
        try {
            val buffer = okio.Buffer()
            val chunk = ByteArray(chunkSize)
            try {
                while (true) {
                    // Reads at most 320 bytes per pass: a 700-byte JSON gives 320, 320, 60, then
                    // -1 ends the loop.
                    val len = source.read(buffer, chunkSize.toLong())
                    if (len == -1L) {
                        break
                    }
                    buffer.read(chunk, 0, len.toInt())
                    Timber.tag(tag).d("write : $len  ${String(chunk, 0, len.toInt(), StandardCharsets.UTF_8)}")
                    sink.write(chunk, 0, len.toInt())
                    sink.flush()
                }
            } catch (e: IllegalStateException) {
                Timber.tag(tag).e(e, "write error")
                if (KakaoI.getAgent().stopped) {
                    Timber.tag(tag).d("Be patient. This will go away soon... $e")
                } else {
                    throw e
                }
            }
        } finally {
            source.closeQuietly()
        }
    }

    @Keep
    interface EventSupplier {

        fun supplyEvent(): Event
    }

    companion object {

        private const val tag = "StreamCompletionBody"

        const val FINISHED = "finished"
        const val PAUSED = "paused"
    }
}
