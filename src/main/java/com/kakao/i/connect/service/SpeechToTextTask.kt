/*
 * Streams audio chunks to the speech recognizer as one upload. feed() queues each chunk on a
 * single feeding thread, which writes nothing until 16000 bytes in total have arrived and then
 * writes into a bounded pipe. The first chunk turns send on, which starts a one-hour timer and, on
 * a separate sending thread, issues the recognizer event with the pipe's source as its body.
 * Turning send off, on error, completion or dispose, flushes and closes the pipe's sink on the
 * feeding thread, after any writes already queued there.
 */
package com.kakao.i.connect.service

import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.KakaoI
import com.kakao.i.concurrent.ExceptionHandleExecutors
import com.kakao.i.http.KakaoIClient
import com.kakao.i.http.StreamCompletionBody
import com.kakao.i.message.ActivatorBody
import com.kakao.i.message.Event
import com.kakao.i.message.Events
import com.kakao.i.message.ExceptionBody
import com.kakao.i.util.ThreadUtils
import io.reactivex.disposables.Disposable
import okhttp3.Response
import okio.Buffer
import okio.Pipe
import okio.buffer
import timber.log.Timber
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class SpeechToTextTask(
    private val dialogRequestId: String,
    private val locale: String,
    private val punctuationAnalysis: Boolean = false,
    private val callback: Callback?
) : StreamCompletionBody.EventSupplier {
    interface Callback {
        fun onStopSending()
        fun onError(e: Exception)
    }

    companion object {
        const val RECOGNITION_INIT_DELAY = 500L
        const val RECOGNITION_WAIT_TIME = 3000L
        const val TAG = "SpeechToTextTask"
        /**
         * One hour in milliseconds; when it elapses only the callback is told to stop sending.
         */
        private const val SEND_TIMEOUT = 60 * 60 * 1000L
    }

    var ready = true
        private set

    // Switching on starts the upload; switching off closes the audio stream.
    var send = false
        /**
         * The effects run before field is assigned, so they fire only on a real change; repeated
         * false assignments from the callbacks and dispose() do nothing.
         */
        private set(value) {
            if (field != value) {
                if (value) {
                    startTimer()
                    io.reactivex.schedulers.Schedulers.from(sendingThread).scheduleDirect {
                        send()
                    }
                } else {
                    stopTimer()
                    io.reactivex.schedulers.Schedulers.from(feedingThread).scheduleDirect {
                        try {
                            // Flushing first moves bytes still held by the buffered sink into the
                            // pipe, so the source reads them before it sees the end of the stream.
                            if (audioSink.isOpen) {
                                audioSink.flush()
                            }
                            org.apache.commons.io.IOUtils.closeQuietly(audioSink)
                        } catch (e: Exception) {
                            Timber.tag(TAG).e(e)
                        }
                    }
                }
            }
            field = value
        }

    private var read = 0
    private var timerDisposable: Disposable? = null
    private val feedingThread = ExceptionHandleExecutors.newSingleThreadScheduledExecutor(
        ThreadUtils.newFactory("SpeechToTextTask-Feeding")
    )
    private val sendingThread = ExceptionHandleExecutors.newSingleThreadScheduledExecutor(
        ThreadUtils.newFactory("SpeechToTextTask-Sending")
    )
    private val audioBuffer = Buffer()
    /**
     * Holds at most 160000 unread bytes; sink writes block on the feeding thread while the upload
     * falls behind.
     */
    private val audioPipe = Pipe(160000L)
    private val audioSource = audioPipe.source.buffer()
    private val audioSink = audioPipe.sink.buffer()

    private val skipBufferSize = 16000F

    /**
     * For example 40000 bytes fed gives 24000, and anything up to 16000 gives 0.
     */
    private fun getStreamContentLength() =
        (read.toLong() - skipBufferSize.toLong()).coerceAtLeast(0)

    private fun getTextAnalysisType() = if (punctuationAnalysis) "SENTENCE_ONLY" else "NONE"

    private fun send() {
        Timber.tag(TAG).d("send")
        val event = Events.FACTORY.newRecognizerSpeechToText(
            ActivatorBody().apply {
                setType("DICTATION")
            },
            "NEAR_FIELD",
            "RAWPCM/16/16000/1/_/_",
            locale,
            false,
            getTextAnalysisType(),
            RECOGNITION_WAIT_TIME,
            0
        ).apply {
            setDialogRequestId(dialogRequestId)
        }
        // A false return means the request was not sent, which is reported to the callback as a
        // downchannel problem.
        if (!KakaoI.getKakaoIClient().send(
                event,
                audioSource,
                null,
                this,
                object : KakaoIClient.RequestCallback {
                    override fun onResponse(response: Response) {
                        Timber.tag(TAG).d("${response.isSuccessful} / ${response.code}")
                    }

                    override fun onReceiveException(exceptionBody: ExceptionBody) {
                        Timber.tag(TAG).d(exceptionBody.rawMessage)
                    }

                    override fun onError(e: Exception) {
                        send = false
                        Timber.tag(TAG).e(e)
                    }

                    override fun onComplete() {
                        send = false
                    }
                },
                false,
                null
            )
        ) {
            callback?.onError(RuntimeException("Downchannel seems to have problems: not connected"))
        }
    }

    private fun startTimer() {
        // Single.timer runs on the RxJava computation scheduler by default, so onStopSending
        // arrives off both task threads.
        timerDisposable = Single.timer(SEND_TIMEOUT, TimeUnit.MILLISECONDS).subscribeBy(onSuccess = {
            callback?.onStopSending()
        })
    }

    private fun stopTimer() {
        timerDisposable?.dispose()
    }

    fun dispose() {
        ready = false
        // Scheduled before the executors shut down, so the sink still gets closed.
        send = false
        feedingThread.shutdown()
        sendingThread.shutdown()
    }

    fun feed(buffer: ByteArray) {
        try {
            // Running every step on the one feeding thread keeps read, the buffers and the sink on
            // a single thread and the chunks in feed order.
            io.reactivex.schedulers.Schedulers.from(feedingThread).scheduleDirect {
                read += buffer.size
                // Compares the running total, so the chunk that crosses 16000 is written whole:
                // with 10000-byte chunks the first is skipped and the second onward are written.
                if (read >= skipBufferSize) {
                    if (audioBuffer.isOpen) {
                        audioBuffer.use {
                            audioBuffer.clear()
                            audioBuffer.write(buffer)
                        }
                    }
                    try {
                        if (audioSink.isOpen) {
                            audioSink.write(audioBuffer, audioBuffer.size)
                        }
                    } catch (e: Exception) {
                        Timber.tag(TAG).e(e)
                    }
                }
                // Set only on the first chunk, so the upload starts once, on the first chunk,
                // even before any audio passes the threshold.
                if (read == buffer.size) send = true
            }
        } catch (e: Exception) {
            // Catches failures from scheduling the task, not from the task itself.
            Timber.tag(TAG).e(e)
        }
    }

    /**
     * Completion event for the upload, carrying the length after the skipped bytes and the same
     * dialog request id.
     */
    override fun supplyEvent(): Event = Events.FACTORY.newSystemRequestCompleted(
        getStreamContentLength(),
        "finished"
    ).apply {
        setDialogRequestId(dialogRequestId)
    }.event
}
