/*
 * Streams captured audio to the server as one Recognize request. feed() queues each chunk on a
 * feeding thread, which drops a fixed lead-in, writes the rest into an okio pipe and sets send to
 * true. The first such change starts send() on the sending thread, which uploads the pipe's
 * source. Setting send back to false, on completion, error or dispose(), stops feeding, closes the
 * sink and then calls onTerminated.
 */
package com.kakao.i.connect.service

import com.kakao.i.KakaoI
import com.kakao.i.concurrent.ExceptionHandleExecutors
import com.kakao.i.http.KakaoIClient
import com.kakao.i.http.StreamCompletionBody
import com.kakao.i.message.Event
import com.kakao.i.message.Events
import com.kakao.i.message.ExceptionBody
import com.kakao.i.message.RequestBody
import com.kakao.i.util.BackBuffer
import com.kakao.i.util.ThreadUtils
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import okhttp3.Response
import okio.Buffer
import okio.Pipe
import okio.buffer
import timber.log.Timber

class MusicRecognizerTask(
    private val onTerminated: () -> Unit,
    private val onError: () -> Unit
) : StreamCompletionBody.EventSupplier {
    /**
     * Set only by dispose(true), and it makes supplyEvent() report a canceled rather than a
     * completed request.
     */
    private var requestCanceled: Boolean = false
    /**
     * Separate threads let a sink write that is blocked by a full pipe wait without holding up the
     * upload that drains the pipe.
     */
    private val feedingThread = ExceptionHandleExecutors.newSingleThreadScheduledExecutor(ThreadUtils.newFactory("$tag-Feeding"))
    private val sendingThread = ExceptionHandleExecutors.newSingleThreadScheduledExecutor(ThreadUtils.newFactory("$tag-Sending"))

    /**
     * Total bytes received by feed(), counted on the feeding thread and including the skipped
     * lead-in.
     */
    private var read = 0

    /**
     * Bytes written to the pipe: 20480 bytes read gives 20480 - 19200 = 1280, and the value stays
     * zero until the lead-in is passed.
     */
    private val streamContentLength get() = (read.toLong() - skipBufferSize.toLong()).coerceAtLeast(0L)

    var send: Boolean = false
        /**
         * Acts only on a change of value, so the upload starts once and teardown runs once; a
         * false that no true came before does nothing.
         */
        private set(value) {
            if (field != value) {
                if (value) {
                    Schedulers.from(sendingThread).scheduleDirect { send() }
                } else {
                    ready = false
                    Schedulers.from(feedingThread).scheduleDirect {
                        try {
                            if (audioSink.isOpen) {
                                audioSink.flush()
                            }
                            audioSink.close()
                        } catch (e: Exception) {
                            Timber.tag(tag).e(e, "send")
                        }
                        // Queued on the feeding thread after the close, so it runs after every
                        // chunk queued before it.
                        onTerminated()
                    }
                }
            }
            field = value
        }

    private val audioBuffer = Buffer()
    /**
     * Holds up to 160000 bytes; once it is full, sink writes block the feeding thread until the
     * upload reads from the source.
     */
    private val audioPipe = Pipe(160000L)
    private val audioSource = audioPipe.source.buffer()
    private val audioSink = audioPipe.sink.buffer()

    private val dialogRequestId = UUID.randomUUID().toString()

    // Bytes read before any audio is forwarded to the stream
    private val skipBufferSize = 19200.0

    /**
     * Only ever set to false, so a task serves a single session.
     */
    var ready = true
        private set

    private fun send() {
        Timber.tag(tag).d("send")
        MusicRecognizer.api.newMusicRecognizer("RAWPCM/16/16000/1/_/_").apply {
            setDialogRequestId(this@MusicRecognizerTask.dialogRequestId)
            httpRequestId = UUID.randomUUID().toString()
        }.also {
            KakaoI.getKakaoIClient().send(it, audioSource, null, this,
                object : KakaoIClient.RequestCallback {
                    override fun onComplete() {
                        this@MusicRecognizerTask.send = false
                    }

                    override fun onError(e: Exception) {
                        // onTerminated still follows through the send setter, so an error reaches
                        // both callbacks.
                        this@MusicRecognizerTask.send = false
                        this@MusicRecognizerTask.onError()
                        Timber.tag(tag).e(e, "send() onError()")
                    }

                    override fun onReceiveException(exceptionBody: ExceptionBody) {
                        Timber.tag(tag).d("send() onReceiveException() ${exceptionBody.rawMessage}")
                    }

                    override fun onResponse(response: Response) {
                        Timber.tag(tag).d("send() onResponse() ${response.isSuccessful} / ${response.code}")
                    }
                }, false, null)
        }
    }

    fun dispose(userCancel: Boolean) {
        ready = false
        if (userCancel) {
            requestCanceled = true
            Timber.tag(tag).d("mark completion part to userCancel")
        }
        // If the upload never started, send is already false, so neither the sink close nor
        // onTerminated happens.
        send = false
        // Already queued tasks, including the sink close, still run before the threads end.
        feedingThread.shutdown()
        sendingThread.shutdown()
    }

    fun feed(buffer: ByteArray, backBuffer: BackBuffer?) {
        try {
            if (!ready) return
            Schedulers.from(feedingThread).scheduleDirect {
                read += buffer.size
                // Part of this chunk still inside the lead-in: with 4096-byte chunks the fifth
                // brings read to 20480, skip is 19200 - 16384 = 2816 and 1280 bytes are written,
                // and later chunks get a skip of 0.
                val skip = (skipBufferSize.toLong() - (read - buffer.size)).coerceAtLeast(0L).toInt()
                if (read >= skipBufferSize) {
                    if (audioBuffer.isOpen) {
                        audioBuffer.use {
                            // Drops any leftover bytes so only this chunk, past the threshold, is written.
                            it.clear()
                            it.write(buffer, skip, buffer.size - skip)
                        }
                    }

                    try {
                        if (audioSink.isOpen) {
                            // Moves the whole chunk out of audioBuffer, which leaves it empty for
                            // the next chunk.
                            audioSink.write(audioBuffer, audioBuffer.size)
                        }
                    } catch (e: Exception) {
                        Timber.tag(tag).e(e, "feed(0)")
                    }
                }
                // Set on every chunk, even below the threshold, but only the first one starts the
                // upload; a chunk queued before dispose() starts no second one.
                if (ready) send = true
            }
        } catch (e: Exception) {
            Timber.tag(tag).e(e, "feed(1)")
        }
    }

    override fun supplyEvent(): Event {
        val body: RequestBody
        if (requestCanceled) {
            body = Events.FACTORY.newSystemRequestCanceled(streamContentLength)
        } else {
            body = Events.FACTORY.newSystemRequestCompleted(streamContentLength, "finished")
        }

        // Uses the same id as the Recognize request built in send().
        body.setDialogRequestId(dialogRequestId)
        return body.event
    }

    companion object {
        const val tag = "MusicRecognizerTask"
    }
}
