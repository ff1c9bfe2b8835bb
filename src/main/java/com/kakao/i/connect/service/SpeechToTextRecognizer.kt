/*
 * Runs a speech-to-text session as a singleton audio audience. attend() builds a SpeechToTextTask
 * with a new request id and claims the microphone. onListening() hands each chunk to that task
 * through a private coroutine scope, and stop() or leave() ends the session.
 */
package com.kakao.i.connect.service

import com.kakao.i.KakaoI
import com.kakao.i.service.Auditorium
import com.kakao.i.util.BackBuffer
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

object SpeechToTextRecognizer : Auditorium.Audience, CoroutineScope {
    /**
     * A single thread feeds chunks in arrival order, and SupervisorJob keeps one failed feed from
     * cancelling the scope for later chunks.
     */
    override val coroutineContext: CoroutineContext =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher() + SupervisorJob()

    private var callback: SpeechToTextTask.Callback? = null

    private lateinit var speechToTextTask: SpeechToTextTask

    fun attend(locale: String, priorSpeechEndDetection: Boolean, callback: SpeechToTextTask.Callback? = null) {
        this.callback = callback
        val requestId = UUID.randomUUID().toString()
        speechToTextTask = SpeechToTextTask(requestId, locale, priorSpeechEndDetection, this.callback)
        KakaoI.getAgent().playWakeup("BUTTON_TAP")
        KakaoI.getAgent().favoredAudience = this
        KakaoI.getAgent().favor("SpeechToTextRecognizer started")
        KakaoI.suite.audioMaster.notifyRecognizing(true)

    }

    fun stop() {
        if (::speechToTextTask.isInitialized) {
            // With a callback set, stopping is left to the callback's onStopSending(); without
            // one, the session leaves at once.
            if (callback != null) {
                callback?.onStopSending()
            } else {
                leave()
            }
        }
    }

    fun leave() {
        // Cleared, so a later stop() leaves directly rather than calling back a finished session's
        // callback.
        callback = null
        KakaoI.getAgent().unfavor("SpeechToTextRecognizer stopped")
        speechToTextTask.dispose()
    }

    override fun onListening(buffer: ByteArray, read: Int, backBuffer: BackBuffer?) {
        // Copied because the coroutine runs later on another thread, after this call has returned
        // and the array may hold newer audio.
        val audioBuffer = buffer.copyOf()
        launch {
            if (speechToTextTask.ready) {
                speechToTextTask.feed(audioBuffer)
            }
        }
    }
}
