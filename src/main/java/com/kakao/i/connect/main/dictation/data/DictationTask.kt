/*
 * Streams fed PCM audio into a dictation speech-to-text request. feed() runs on a single feeding
 * executor, staging each chunk and writing it into a pipe whose source the request body reads; the
 * first feed while ready starts the request once, on a separate sending executor. Any client
 * callback calls dispose(), which stops further sending, closes the pipe sink so the request sees
 * the end of the stream, and shuts down both executors. supplyEvent() reports the total number of
 * bytes fed.
 */
package com.kakao.i.connect.main.dictation.data

import com.kakao.i.KakaoI
import com.kakao.i.concurrent.ExceptionHandleExecutors
import com.kakao.i.http.KakaoIClient
import com.kakao.i.http.StreamCompletionBody
import com.kakao.i.message.ActivatorBody
import com.kakao.i.message.Event
import com.kakao.i.message.Events
import com.kakao.i.message.ExceptionBody
import com.kakao.i.util.BackBuffer
import com.kakao.i.util.ThreadUtils
import okhttp3.Response
import okio.Buffer
import okio.Pipe
import okio.buffer
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

class DictationTask(private val dialogRequestId: String, private val recognitionStartTime: Long) : StreamCompletionBody.EventSupplier {

    companion object {
        const val TAG = "DictationTask"
    }

    /**
     * Total bytes passed to feed(), updated only on the feeding executor and reported by
     * supplyEvent().
     */
    private var read = 0
    private var send = false
    private val feedingThread = ExceptionHandleExecutors.newSingleThreadScheduledExecutor(ThreadUtils.newFactory("$TAG-Feeding"))
    private val sendingThread = ExceptionHandleExecutors.newSingleThreadScheduledExecutor(ThreadUtils.newFactory("$TAG-Sending"))

    // Fed audio is staged in audioBuffer, then pushed through the pipe that the request streams from
    private val audioBuffer = Buffer()
    /**
     * Holds 160000 bytes; in the 16-bit, 16 kHz mono format requested in send() that is five
     * seconds of audio before writes must wait.
     */
    private val audioPipe = Pipe(80000 * 2L)
    private val audioSource = audioPipe.source.buffer()
    private val audioSink = audioPipe.sink.buffer()

    /**
     * Starts true and is cleared only by dispose(), after which feeds no longer start a request.
     */
    private val ready = AtomicBoolean(true)

    private fun send() {
        Timber.tag(TAG).d("send")
        val request = Events.FACTORY.newRecognizerSpeechToText(
            ActivatorBody().apply { type = "DICTATION" },
            "NEAR_FIELD",
            "RAWPCM/16/16000/1/_/_",
            "ko_KR",
            true,
            "BASIC",
            13 * 300 * 1000L,
            recognitionStartTime
        ).apply {
            setDialogRequestId(this@DictationTask.dialogRequestId)
        }
        // Each of the four callbacks disposes, so a task serves one request.
        KakaoI.getKakaoIClient().send(
            request,
            audioSource,
            null,
            this,
            object : KakaoIClient.RequestCallback {
                override fun onComplete() {
                    dispose()
                    Timber.tag(TAG).d("onComplete")
                }

                override fun onError(e: Exception) {
                    dispose()
                    Timber.tag(TAG).e(e)
                }

                override fun onReceiveException(exceptionBody: ExceptionBody) {
                    dispose()
                    Timber.tag(TAG).d(exceptionBody.rawMessage)
                }

                override fun onResponse(response: Response) {
                    dispose()
                    Timber.tag(TAG).d("${response.isSuccessful} / ${response.code}")
                }
            },
            false,
            60 * 60 * 1000L
        )
    }

    /**
     * Acts only on a change: false to true starts the request, true to false flushes and closes
     * the sink; a task that never sent skips the close.
     */
    private fun setSend(send: Boolean) {
        if (this.send != send) {
            if (send) {
                io.reactivex.schedulers.Schedulers.from(sendingThread).scheduleDirect { send() }
            } else {
                io.reactivex.schedulers.Schedulers.from(feedingThread).scheduleDirect {
                    try {
                        audioSink.takeIf { it.isOpen }?.flush()
                        org.apache.commons.io.IOUtils.closeQuietly(audioSink)
                    } catch (e: Exception) {
                        Timber.tag(TAG).e(e)
                    }
                }
            }
        }
        this.send = send
    }

    fun dispose() {
        // Once shut down, later calls do nothing instead of scheduling on a stopped executor.
        if (feedingThread.isShutdown) return
        io.reactivex.schedulers.Schedulers.from(feedingThread).scheduleDirect {
            ready.set(false)
            setSend(false)
            sendingThread.shutdown()
            feedingThread.shutdown()
        }
    }

    fun feed(buffer: ByteArray, backBuffer: BackBuffer?) {
        try {
            if (feedingThread.isShutdown) return
            io.reactivex.schedulers.Schedulers.from(feedingThread).scheduleDirect {
                // Counted before the open checks, so bytes that can no longer reach the pipe still
                // add to the total.
                read += buffer.size
                if (audioBuffer.isOpen) {
                    audioBuffer.use {
                        it.clear()
                        it.write(buffer)
                    }
                }
                try {
                    // Moves every staged byte into the pipe, leaving audioBuffer empty for the
                    // next chunk.
                    audioSink.takeIf { it.isOpen }?.write(audioBuffer, audioBuffer.size)
                } catch(e: Exception) {
                    Timber.tag(TAG).e(e)
                }
                if (isReady()) setSend(true)
            }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e)
        }
    }

    fun getSend(): Boolean = send
    fun isReady(): Boolean = ready.get()

    /**
     * Returns the completion event sent with the stream; after feeds of 3200 and 6400 bytes it
     * carries 9600.
     */
    override fun supplyEvent(): Event {
        return Events.FACTORY.newSystemRequestCompleted(
            read.toLong(),
            "paused"
        ).apply {
            setDialogRequestId(this@DictationTask.dialogRequestId)
        }.event
    }
}
