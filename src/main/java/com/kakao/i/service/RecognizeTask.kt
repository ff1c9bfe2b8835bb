/*
 * Streams live microphone audio into one speech recognition request and manages that request's
 * lifetime. The first buffer passed to onListening calls startRecognition, which sends the
 * recognizer event with this task as both event supplier and request callback, then starts two
 * timers that can call stopSending. Later buffers go into recognition.sink; stopSending closes the
 * streams and tells the callback, while shutdown closes them and reports onShutdown at most once.
 * The started, stopped, canceled and shutdown flags gate which of these steps still run, and
 * supplyEvent reports the byte count written through the sink.
 */
package com.kakao.i.service

import android.os.SystemClock
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.Constants
import com.kakao.i.KakaoI
import com.kakao.i.KakaoIListeningBinder
import com.kakao.i.council.System
import com.kakao.i.http.KakaoIClient
import com.kakao.i.http.StreamCompletionBody
import com.kakao.i.message.Event
import com.kakao.i.message.Events
import com.kakao.i.message.ExceptionBody
import com.kakao.i.util.BackBuffer
import com.kakao.i.util.closeQuietly
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Response
import okhttp3.internal.http2.StreamResetException
import okio.Buffer
import timber.log.Timber
import io.reactivex.Single

internal class RecognizeTask(
    val recognition: Recognition,
    val callback: Callback
) : Auditorium.Audience, StreamCompletionBody.EventSupplier, KakaoIClient.RequestCallback {

    private val client = KakaoI.getKakaoIClient()
    /**
     * True only when the activator type is "WAKEWORD"; it also decides whether the back buffer is
     * prepended, so wake-word audio is sent only once, in front of the first chunk.
     */
    private val byWakeWord = "WAKEWORD" == recognition.activator.type
    private var pendingBackBuffer = byWakeWord
    private var canceled = false

    @Volatile
    var startedAt: Long = 0L
        private set

    @JvmField
    var lastBeginningPointDetected: Long = 0

    // true once the first audio buffer has started recognition; until then stopSending() shuts the task down
    @Volatile
    private var started = false

    @Volatile
    private var shutdown = false

    @Volatile
    var stopped = false
        private set
    /**
     * Bytes passed to the sink, back buffer included; supplyEvent reports this figure.
     */
    private var streamContentLength = 0L

    val dialogRequestId: String =
        recognition.dialogRequestId ?: UUID.randomUUID().toString()

    val httpRequestId: String = UUID.randomUUID().toString()

    /**
     * Reused for each chunk and cleared before it is filled.
     */
    private val sendingBuffer = Buffer()
    /**
     * Holds both timers; it is cleared on restart, in stopSending and in shutdown, so no timer
     * fires afterwards.
     */
    private val timerJobs = CompositeDisposable()

    private fun onError(errorCode: Int) {
        if (!shutdown) {
            callback.onError(this, errorCode)
        }
    }

    @Synchronized
    private fun startRecognition() {
        Timber.tag(TAG).d("startRecognition ${recognition.inflow}")
        startedAt = SystemClock.uptimeMillis()
        val requestBody = Events.FACTORY.newRecognizerSpeech(
            recognition.activator,
            "NEAR_FIELD",
            recognition.inflow.toString(),
            "RAWPCM/16/16000/1/_/_"
        ).also {
            it.setDialogRequestId(dialogRequestId)
            it.httpRequestId = httpRequestId
            it.audioRoute = recognition.inflow
        }

        // A false result means the request was not executed, which is handled below.
        val sendEvent = client.send(
            requestBody,
            recognition.source,
            null,
            this,
            this,
            byWakeWord,
            null
        )
        Timber.tag(TAG).d("doRecognize: sendEvent? %s", sendEvent)
        if (!sendEvent) {
            Timber.tag(TAG).d("recognizeTask: event was not executed")
            // When the request could not be sent, ERROR_CLIENT goes to both the callback and
            // errorSubject before the task shuts itself down.
            onError(Constants.ERROR_CLIENT)
            KakaoIListeningBinder.errorSubject.onNext(Constants.ERROR_CLIENT)
            onComplete()
            return
        }

        timerJobs.clear()
        // Overall limit: after System.loadRecognitionTimeout() milliseconds, sending stops no
        // matter what.
        Single.timer(
            System.loadRecognitionTimeout(),
            TimeUnit.MILLISECONDS
        )
            .subscribeBy(
                onSuccess = {
                    stopSending()
                }
            )
            .addTo(timerJobs)
        // Example: with waitTime 3000 and no beginning point recorded since startedAt, sending
        // stops after 3 s; a waitTime of 0 or a later beginning point lets the filters drop the
        // tick.
        Single.timer(recognition.waitTime, TimeUnit.MILLISECONDS)
            .filter { recognition.waitTime > 0 }
            .filter { lastBeginningPointDetected < startedAt }
            .subscribeBy(
                onSuccess = {
                    Timber.tag(TAG).d(
                        "ExpectSpeech 종료, BPD가 오지 않음 %d ms.",
                        recognition.waitTime
                    )
                    stopSending()
                }
            )
            .addTo(timerJobs)
    }

    @Synchronized
    fun cancelRecognition() {
        Timber.tag(TAG).d("cancelRecognition ${recognition.inflow}")
        // canceled is set only if flush and close succeed, so supplyEvent reports cancellation
        // only then; shutdown runs either way.
        if (!shutdown && !stopped) {
            try {
                recognition.sink.flush()
                recognition.sink.close()
                canceled = true
            } catch (e: IllegalStateException) {
                Timber.tag(TAG).e(e)
            } catch (e: IOException) {
                Timber.tag(TAG).e(e)
            }
            shutdown()
        }
    }

    override fun onComplete() {
        Timber.tag(TAG).d("onComplete: shutdown? %s", shutdown)
        shutdown()
    }

    override fun onListening(buffer: ByteArray, size: Int, backBuffer: BackBuffer?) {
        Timber.tag(TAG).v("onListening $size")
        if (shutdown) return
        if (!started) {
            started = true
            startRecognition()
        }
        if (recognition.inflow.getUseSystemBuffer()) {
            sendingBuffer.clear()
            if (pendingBackBuffer) {
                pendingBackBuffer = false
                // A wake-word task needs a non-null backBuffer on its first buffer.
                backBuffer!!.dump(null).also {
                    Timber.tag(TAG).d("Back buffer written : ${it.size} byte(s)")
                    sendingBuffer.write(it)
                }
            }
            sendingBuffer.write(buffer, 0, size)
            try {
                Timber.tag(TAG).v("onListening write $size")
                // The size is read before the write, because sink.write drains sendingBuffer.
                streamContentLength += sendingBuffer.size
                recognition.sink.write(sendingBuffer, sendingBuffer.size)
            } catch (e: Exception) {
                Timber.tag(TAG).v("onListening error ${e.message}")
                if (!stopped) {
                    // Only IO and illegal-state failures stop sending; other exceptions are only
                    // logged.
                    if (e is IOException || e is IllegalStateException) {
                        Timber.tag(TAG).e(e)
                        stopSending()
                    }
                }
            }
        }
    }

    override fun onReceiveException(exceptionBody: ExceptionBody) {
        Timber.tag(TAG).d("onReceiveException: exception=$exceptionBody [ shutdown=$shutdown ]")
        // A server exception reports ERROR_SERVER but leaves the task running.
        onError(Constants.ERROR_SERVER)
    }

    override fun onResponse(response: Response) {
        Timber.tag(TAG).d(
            "onResponse: successful=${response.isSuccessful}, code=${response.code}  [ shutdown=$shutdown ]"
        )
    }

    @Synchronized
    fun shutdown() {
        Timber.tag(TAG).d("shutdown ${recognition.inflow}")
        // Timers are cleared on every call; closing the streams and notifying the callback happen
        // only once.
        timerJobs.clear()
        if (!shutdown) {
            shutdown = true
            recognition.sink.closeQuietly()
            recognition.source.closeQuietly()
            callback.onShutdown(this, "onShutdown")
        }
    }

    fun stopSending() {
        Timber.tag(TAG).d("stopSending")
        // Not synchronized; if no audio has been sent yet, a full shutdown takes the place of
        // stopping.
        timerJobs.clear()
        if (!started) {
            shutdown()
            return
        }
        // The callback is notified before stopped is set and the streams close; shutdown is left
        // for onComplete.
        callback.onStopSending(this)
        stopped = true
        recognition.sink.closeQuietly()
        recognition.source.closeQuietly()
    }

    override fun supplyEvent(): Event {
        // Example: after 32000 bytes, an uncanceled task sends a completion event with 32000 and
        // "finished"; a canceled one sends a cancel event with 32000.
        return if (!canceled) {
            Events.FACTORY.newSystemRequestCompleted(streamContentLength, "finished")
        } else {
            Events.FACTORY.newSystemRequestCanceled(streamContentLength)
        }.also {
            it.setDialogRequestId(dialogRequestId)
        }.event
    }

    override fun onError(e: Exception) {
        Timber.tag(TAG).d("onError: exception=${e.message} [ shutdown=$shutdown ]")
        // A stream reset goes only to errorSubject as ERROR_STREAM_RESET. The callback is not told.
        if (e is StreamResetException) {
            KakaoIListeningBinder.errorSubject.onNext(Constants.ERROR_STREAM_RESET)
        } else {
            // Any other failure is reported as ERROR_NETWORK, and only while the task is not shut
            // down.
            onError(Constants.ERROR_NETWORK)
        }
    }

    interface Callback {
        fun onError(task: RecognizeTask, errorCode: Int)
        fun onShutdown(task: RecognizeTask, reason: String?)
        fun onStopSending(task: RecognizeTask)
    }

    companion object {
        private val TAG = RecognizeTask::class.java.simpleName
    }
}
