/*
 * Runs a music-recognition session as a singleton audience of the agent's audio. attend() claims
 * the microphone and builds a fresh MusicRecognizerTask, and onListening() passes each captured
 * chunk to that task while it is ready. leave() or leaveByUser() releases the microphone and
 * disposes the task. The task's end and error are forwarded to onTerminated and onError.
 */
package com.kakao.i.connect.service

import androidx.annotation.Keep
import com.kakao.i.KakaoI
import com.kakao.i.message.BodyParam
import com.kakao.i.message.Division
import com.kakao.i.message.EventRequest
import com.kakao.i.message.Handle
import com.kakao.i.message.RequestBody
import com.kakao.i.service.Auditorium
import com.kakao.i.util.BackBuffer

@Division(value = "MusicRecognizer", version = "1.0")
object MusicRecognizer : Auditorium.Audience {
    private lateinit var musicRecognizerTask: MusicRecognizerTask

    const val TAG = "MusicRecognizer"

    val api: MusicRecognizerApi = KakaoI.newEventFactory(MusicRecognizerApi::class.java)
    var onTerminated: (() -> Unit)? = null
    var onError: (() -> Unit)? = null

    fun attend() {
        KakaoI.getAgent().playWakeup("BUTTON_TAP")
        KakaoI.getAgent().favoredAudience = this
        KakaoI.getAgent().favor("$TAG started")
        KakaoI.suite.audioMaster.notifyRecognizing(true)

        // The lambdas read onTerminated and onError only when they fire, so handlers assigned
        // after attend() are still reached.
        musicRecognizerTask = MusicRecognizerTask({
            onTerminated?.invoke()
        }, {
            onError?.invoke()
        })
    }

    /**
     * Must follow attend(), because the task is lateinit and reading it earlier throws.
     */
    fun leave() {
        KakaoI.getAgent().unfavor("$TAG stopped")
        musicRecognizerTask.dispose(false)
    }

    fun leaveByUser() {
        KakaoI.getAgent().unfavor("$TAG stopped")
        musicRecognizerTask.dispose(true)
    }

    override fun onListening(buffer: ByteArray, read: Int, backBuffer: BackBuffer?) {
        if (musicRecognizerTask.ready) {
            musicRecognizerTask.feed(buffer, backBuffer)
        }
    }

    @Keep
    interface MusicRecognizerApi {
        @EventRequest(name = "Recognize", namespace = "MusicRecognizer")
        fun newMusicRecognizer(@BodyParam("format") format: String): RequestBody
    }

    @Handle("StopCapture")
    private fun performStopCapture() {
        // When a handler is set, ending the session is left to it; otherwise the session leaves
        // without a user-cancel mark.
        if (onTerminated != null) {
            onTerminated?.invoke()
        } else {
            leave()
        }
    }
}
