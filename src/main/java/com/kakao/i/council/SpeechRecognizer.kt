/*
 * Connects the "Recognizer" division's directives to KakaoIAgent and reacts to the agent's
 * recognition lifecycle. A listener registered at construction stops any ongoing alarm or speech
 * when recognition starts and remembers whether it interrupted something. It also times wake-word
 * verification, and when a final utterance is a stop keyword it ends recognition and stops content
 * unless something was already interrupted. The ExpectSpeech, InformAnalyzed, StopCapture and
 * InformRecognized handlers forward to the agent with the header's dialogRequestId. RequestText
 * converts text into a recognizer event and counts sends in flight for isRequestTextProcessing.
 */
package com.kakao.i.council

import android.content.Context
import android.os.SystemClock
import com.kakao.i.KakaoI
import com.kakao.i.master.AudioMaster
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.ExpectSpeechBody
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.InformAnalyzedBody
import com.kakao.i.message.InformRecognizedBody
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.RecognizerStateBody
import com.kakao.i.message.RequestTextBody
import com.kakao.i.message.StateProvide
import com.kakao.i.message.StopCaptureBody
import com.kakao.i.service.Inflow
import com.kakao.i.service.KakaoIAgent
import com.kakao.i.service.Recognition
import com.kakao.i.util.EventListenerSupport
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

@Division(value = "Recognizer", version = "1.1")
open class SpeechRecognizer(
    context: Context,
    private val agent: KakaoIAgent,
    audioMaster: AudioMaster
) {

    /**
     * Hook run after the agent has handled a StopCapture directive; the base does nothing.
     */
    open fun onStopCapture(header: Header, body: StopCaptureBody) = Unit

    /**
     * Incremented before each RequestText event is sent and decremented in its send callback, so a
     * value above zero means sends are outstanding.
     */
    private val requestTextJobCount = AtomicInteger(0)

    private val eventListeners =
        EventListenerSupport(RecognizerInstructionListener::class.java, javaClass.classLoader)

    init {
        agent.addListener(object : KakaoIAgent.DefaultListener() {
            // Set when the current recognition already interrupted audio or came from a non-local
            // activator; it stops a stop keyword from also halting content.
            private var stoppedSomething = false
            // Uptime captured on awaken; 0 means no measurement is pending.
            private var elapsedWakeWordVerifiedAt = 0L

            override fun onAwaken() {
                elapsedWakeWordVerifiedAt = SystemClock.uptimeMillis()
            }

            override fun onStartRecognizing(recognition: Recognition) {
                // Listeners are notified before any audio is stopped, and the flag is reset for
                // the new recognition.
                eventListeners.fire().onStartRecognizing()
                stoppedSomething = false

                if (audioMaster.isAlarmOngoing) {
                    Timber.d("Stop alarm, right now!!")
                    audioMaster.stopAlarm()
                    stoppedSomething = true
                }
                if (audioMaster.isSpeechOngoing) {
                    Timber.d("Stop speech, right now!!")
                    audioMaster.stopSpeech()
                    stoppedSomething = true
                }
                // A non-local activator counts as having stopped something, so a stop keyword in
                // that recognition leaves content playing.
                if (!recognition.activator.isLocalType) {
                    stoppedSomething = true
                }
            }

            override fun onWakeWordVerified(wakeWord: String?) {
                // Returns early when no onAwaken happened since the last onFinishRecognizing.
                if (elapsedWakeWordVerifiedAt <= 0L) return
                val millis = SystemClock.uptimeMillis() - elapsedWakeWordVerifiedAt
                // For example, awaken at 10000 and verification at 10350 gives 350 ms, logged as a
                // warning; 250 ms is logged at debug level.
                if (millis > 300L) {
                    Timber.w("[#### elapsed onWakeWordVerified %s ms ####]", millis)
                } else {
                    Timber.d("[#### elapsed onWakeWordVerified %s ms ####]", millis)
                }
            }

            override fun onFinishRecognizing() {
                elapsedWakeWordVerifiedAt = 0L
            }

            override fun onFinalResult(utterance: String?) {
                // Whole-utterance, case-sensitive match against STOP_KEYWORDS; "Stop" or "stop
                // now" does not match, and null never matches.
                if (utterance in STOP_KEYWORDS) {
                    Timber.i("Stop keyword detected !!")
                    agent.stopRecognition()
                    Timber.i("requestStopCapture")
                    // Content is stopped only when this recognition interrupted neither alarm nor
                    // speech.
                    if (!stoppedSomething && audioMaster.isContentOngoing) {
                        Timber.d("Stop play, right now!!")
                        audioMaster.stopContent()
                    }
                }
            }
        })
    }

    /**
     * 전달받은 발화 텍스트로 인식 이벤트를 송신
     */
    @Handle("RequestText")
    private fun performRequestText(body: RequestTextBody) {
        // Counting starts before the event is built, so isRequestTextProcessing is true for the
        // whole send.
        requestTextJobCount.incrementAndGet()
        val event = Events.FACTORY.newRecognizerText(
            body.utterance,
            body.token,
            body.source,
            body.triggerType
        ).apply {
            // Each RequestText gets a fresh random dialog request id.
            setDialogRequestId(UUID.randomUUID().toString())
            // Route choice: a mini-link inflow parsed from the source is kept; the alarm-workflow
            // source uses the built-in route; everything else reuses the audio master's last
            // route.
            audioRoute = Inflow.parse(body.source)
                .let {
                    if (it.isMiniLink()) {
                        it
                    } else if (body.source == "Vendor.HeyKakao.Workflow.ByAlarm") {
                        Inflow.builtIn
                    } else {
                        KakaoI.getAudioMaster().lastAudioRoute
                    }
                }
        }
        // The callback releases the count taken above once sending completes.
        KakaoI.sendEvent(event) { requestTextJobCount.decrementAndGet() }
    }

    @Handle("ExpectSpeech")
    private fun performExpectSpeech(header: Header, body: ExpectSpeechBody, info: MetaInfo) {
        // The agent handles the directive before listeners are notified.
        agent.onExpectSpeech(body, header.dialogRequestId)
        eventListeners.fire().onExpectSpeechPerformed(header, body, info)
    }

    @StateProvide("RecognizerState")
    private fun provideRecognizerState(): RecognizerStateBody {
        return RecognizerStateBody().apply {
            wakeword = KakaoI.getSuite().wakeupDetector.wakeWord
        }
    }

    @Handle("InformAnalyzed")
    private fun performInformAnalyzed(header: Header, body: InformAnalyzedBody) {
        agent.onInformAnalyzed(
            dialogRequestId = header.dialogRequestId,
            body = body
        )
    }

    @Handle("StopCapture")
    private fun performStopCapture(header: Header, body: StopCaptureBody) {
        agent.onStopCapture(header.dialogRequestId)
        onStopCapture(header, body)
    }

    @Handle("InformRecognized")
    private fun performInformRecognized(header: Header, body: InformRecognizedBody) {
        agent.onInformRecognized(
            body = body,
            dialogRequestId = header.dialogRequestId
        )
    }

    val isRequestTextProcessing: Boolean
        get() = requestTextJobCount.get() > 0

    fun addListener(listener: RecognizerInstructionListener) {
        eventListeners.addListener(listener, false)
    }

    fun removeListener(listener: RecognizerInstructionListener) {
        eventListeners.removeListener(listener)
    }

    interface RecognizerInstructionListener {

        fun onStartRecognizing()

        fun onExpectSpeechPerformed(header: Header, body: ExpectSpeechBody, info: MetaInfo)
    }

    companion object {
        /**
         * Matched exactly against the final utterance in onFinalResult.
         */
        val STOP_KEYWORDS = arrayOf("stop", "스탑", "스톱", "멈춰", "그만", "중지")
    }
}
