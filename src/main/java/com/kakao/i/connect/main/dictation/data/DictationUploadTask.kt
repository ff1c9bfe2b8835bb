/*
 * Streams an audio source to the speech-to-text service as one dictation upload, using two
 * single-thread executors joined by an in-memory pipe. upload schedules the request on the sending
 * thread, which reads the request body from the pipe, and then starts the feeding thread, which
 * copies audio into the pipe and reports progress to listeners. setSend is the single switch for
 * both directions. Turning it off at end of audio, from a request callback or from dispose closes
 * the streams, runs onTerminated, notifies listeners and shuts down both executors.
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
import com.kakao.i.message.RequestBody
import com.kakao.i.util.ThreadUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Response
import okio.Buffer
import okio.BufferedSource
import okio.Pipe
import okio.buffer
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

@Suppress("LocalVariableName")
class DictationUploadTask(
    private val dialogRequestId: String,
    private val audioSource: BufferedSource,
    private val uploadFileInfo: UploadFileInfo,
    private val onTerminated: suspend () -> Unit,
    private val onCompleted: suspend () -> Unit
) : StreamCompletionBody.EventSupplier, CoroutineScope {
    /**
     * SupervisorJob keeps a failing onCompleted or onTerminated coroutine from cancelling the
     * scope for other launches.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()

    private val feedingThread =
        ExceptionHandleExecutors.newSingleThreadScheduledExecutor(ThreadUtils.newFactory("DictationUploadTask-Feeding"))
    private val sendingThread =
        ExceptionHandleExecutors.newSingleThreadScheduledExecutor(ThreadUtils.newFactory("DictationUploadTask-Sending"))
    /**
     * The pipe buffers at most 160000 bytes, so when the request falls behind, writes on the
     * feeding thread wait for the sending thread to read.
     */
    private val pipe = Pipe(160000L)
    private val pipeSink = pipe.sink.buffer()
    private val pipeSource = pipe.source.buffer()
    private var requestCanceled: Boolean = false
    private val buffer = Buffer()
    /**
     * Bytes read per loop pass, so a 16000-byte file takes 50 passes before the source returns -1.
     */
    private val chunkSize = 320L

    /**
     * Counts the same bytes as sendSize, but as a Long for the closing event, while sendSize is a
     * Float used only for the percentage.
     */
    private var streamContentLength = 0L
    private val totalSize = uploadFileInfo.fileSize.toFloat()
    private var sendSize = 0f
    var send = false
        private set
    private val listener = arrayListOf<UploadProgressListener>()

    private fun feedSelf() {
        try {
            io.reactivex.schedulers.Schedulers.from(feedingThread).scheduleDirect {
                // Copies the audio into the upload pipe chunk by chunk until the source is exhausted
                while (true) {
                    // Reads up to 320 bytes. A result of -1 means the audio is exhausted, which
                    // ends the upload through setSend(false).
                    val readSize = audioSource.read(buffer, chunkSize)
                    if (readSize == -1L) {
                        setSend(false)
                        return@scheduleDirect
                    }
                    sendSize += readSize
                    listener.forEach {
                        // Gives the percentage of the file size read so far; for example, 48000 of
                        // 320000 bytes gives 15. Listeners are called on the feeding thread.
                        it.onProgressChanged((sendSize / totalSize * 100).toInt())
                    }
                    if (pipeSink.isOpen) {
                        pipeSink.write(buffer, buffer.size)
                    }
                    pipeSink.flush()
                    streamContentLength += readSize
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Builds a dictation speech-to-text request tagged with the dialog request id and streams
     * pipeSource as its body, with this task as event supplier. Every callback ends in
     * setSend(false).
     */
    private fun send() {
        val kakaoIClient = KakaoI.getKakaoIClient()
        val requestBody: RequestBody = Events.FACTORY.run {
            newRecognizerSpeechToText(
                ActivatorBody().apply {
                    type = "DICTATION_BATCH"
                },
                "NEAR_FIELD",
                uploadFileInfo.format,
                "ko_KR",
                true,
                "BASIC",
                3900000L,
                0
            )
        }.apply {
            setDialogRequestId(dialogRequestId)
        }
        kakaoIClient.send(
            requestBody,
            pipeSource,
            uploadFileInfo.fileName,
            this, object : KakaoIClient.RequestCallback {
                override fun onComplete() {
                    setSend(false)
                }

                override fun onError(e: Exception) {
                    Timber.e(e)
                    setSend(false)
                }

                override fun onReceiveException(exceptionBody: ExceptionBody) {
                    Timber.d(exceptionBody.rawMessage)
                    setSend(false)
                }

                override fun onResponse(response: Response) {
                    Timber.d(response.isSuccessful.toString() + " / " + response.code)
                    // onCompleted runs only when dispose has not marked the request as canceled.
                    if (!requestCanceled) {
                        launch {
                            onCompleted()
                        }
                    }
                    setSend(false)
                }
            },
            false,
            null
        )
    }

    /**
     * Synchronized so callbacks, the feeding thread and dispose change the flag one at a time.
     * Only a change of value acts, so teardown runs once per true-to-false change, and a false
     * call before upload does nothing.
     */
    @Synchronized
    private fun setSend(value: Boolean) {
        if (send != value) {
            if (value) {
                io.reactivex.schedulers.Schedulers.from(sendingThread).scheduleDirect {
                    send()
                }
            } else {
                // Teardown is queued on the feeding executor, so it starts only after a running
                // feed loop returns, and only then closes the sink that loop writes to.
                io.reactivex.schedulers.Schedulers.from(feedingThread).scheduleDirect {
                    try {
                        if (pipeSink.isOpen) {
                            pipeSink.flush()
                        }
                        org.apache.commons.io.IOUtils.closeQuietly(pipeSink)
                        org.apache.commons.io.IOUtils.closeQuietly(audioSource)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                    launch {
                        onTerminated()
                    }
                    listener.forEach { it.onComplete() }
                    sendingThread.shutdown()
                    feedingThread.shutdown()
                }
            }
        }
        send = value
    }

    fun addUploadProgressListener(l: UploadProgressListener) {
        this.listener.add(l)
    }

    /**
     * Stores the cancel flag before stopping, so supplyEvent and onResponse both see it.
     */
    fun dispose(requestCanceled: Boolean) {
        this.requestCanceled = requestCanceled
        setSend(false)
    }

    fun removeUploadProgressListener(l: UploadProgressListener) {
        this.listener.remove(l)
    }

    /**
     * Reports whether the stream was canceled or finished, together with the number of audio bytes
     * fed into the pipe, under the request's dialog request id.
     */
    override fun supplyEvent(): Event {
        val event = if (requestCanceled) {
            Events.FACTORY.newSystemRequestCanceled(streamContentLength)
        } else {
            Events.FACTORY.newSystemRequestCompleted(streamContentLength, "finished")
        }
        event.setDialogRequestId(dialogRequestId)
        return event.event
    }

    /**
     * The request is scheduled before feeding starts, so the sending thread drains the pipe while
     * the feeding thread fills it.
     */
    fun upload() {
        Timber.i("upload")
        setSend(true)
        feedSelf()
    }
}
