/*
 * Implements the "Synthesizer" division: it plays server Speak directives through AudioMaster and
 * reports speech playback as events. The constructor has AudioMaster create a speech player for
 * this instance. Each Speak directive is acknowledged, passed to listeners and resolved into a
 * Player.Behavior; a REPLACE_ALL behavior cancels an active or pending dialog before the item is
 * queued. onSpeechStateChanged turns each AudioMaster.SpeakState into the matching event.
 * provideSpeakState reports the current token and state, folding FAILED into STOPPED.
 */
package com.kakao.i.council

import com.kakao.i.KakaoI
import com.kakao.i.master.AudioMaster
import com.kakao.i.master.Item
import com.kakao.i.master.Player
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.MessageBody
import com.kakao.i.message.SpeakBody
import com.kakao.i.message.SpeakStateBody
import com.kakao.i.message.StateProvide
import com.kakao.i.service.KakaoIAgent
import com.kakao.i.util.EventListenerSupport
import timber.log.Timber

@Division(value = "Synthesizer", version = "1.0")
class SpeechSynthesizer(private val audioMaster: AudioMaster, private val agent: KakaoIAgent) {

    private val eventListeners: EventListenerSupport<OnSynthesizerInstructionListener>

    init {
        // The speech player is created before the listener registry exists, during construction.
        audioMaster.createSpeechPlayer(this)
        eventListeners = EventListenerSupport(OnSynthesizerInstructionListener::class.java, SpeechSynthesizer::class.java.classLoader)
    }

    @Handle("Speak")
    private fun performSpeakInstruction(header: Header, body: SpeakBody) {
        // The received acknowledgement is sent first, before listeners run or playback starts.
        KakaoI.sendEvent(Events.FACTORY.newSynthesizerSpeakReceived(body.token))

        eventListeners.fire().onSpeakPerformed(header, body)

        // A null or blank action means REPLACE_ALL. Otherwise the behavior is parsed from the
        // action.
        val behavior: Player.Behavior = (if (body.action.isNullOrBlank()) Player.Behavior.REPLACE_ALL else null)
                ?: Player.Behavior.parse(body.action)
        LOG.d("performSpeakInstruction $behavior, ${agent.isRecognizing}, ${agent.isExpectSpeechPending()}")
        // Only REPLACE_ALL cancels a dialog, and only while the agent is recognizing or awaiting
        // expected speech; other behaviors leave the dialog running.
        if (behavior == Player.Behavior.REPLACE_ALL && (agent.isRecognizing || agent.isExpectSpeechPending())) {
            LOG.w("Cancel current dialog by REPLACE_ALL speak instruction")
            agent.cancelDialog()
        }
        // The item carries the header's dialogRequestId together with the body.
        audioMaster.playSpeech(Item.SpeakPlayItem(body, header.dialogRequestId), behavior)
    }

    @StateProvide("SpeakState")
    private fun provideSpeakState(): SpeakStateBody {
        // The token is set only when a speak item exists; otherwise the body is left without one.
        val speakItem = audioMaster.speakItem
        return SpeakStateBody().apply {
            speakItem?.let { token = it.token }
            when (val speakState: AudioMaster.SpeakState? = audioMaster.speakState) {
                AudioMaster.SpeakState.PLAYING, AudioMaster.SpeakState.STOPPED,
                AudioMaster.SpeakState.FINISHED -> state = speakState.name
                // FAILED is reported as STOPPED; a null state leaves the state field unset.
                AudioMaster.SpeakState.FAILED -> state = AudioMaster.SpeakState.STOPPED.name
                null -> Unit
            }
        }
    }

    fun addListener(listener: OnSynthesizerInstructionListener) {
        eventListeners.addListener(listener, false)
    }

    /**
     * Returns AudioMaster's speech player, which may be null.
     */
    fun getPlayer(): Player<Item.SpeakBodyItem>? {
        return audioMaster.speechPlayer
    }

    interface OnSynthesizerInstructionListener {
        fun onSpeakPerformed(header: Header, body: SpeakBody)
    }

    /**
     * Buffering time falls back to 0 when there is no player. FAILED sends two events, a system
     * exception and then a finished event; the other states each send one.
     */
    fun onSpeechStateChanged(item: Item.SpeakBodyItem, newSpeakState: AudioMaster.SpeakState) {
        LOG.d("item %s", item)
        when (newSpeakState) {
            AudioMaster.SpeakState.PLAYING -> {
                KakaoI.sendEvent(Events.FACTORY.newSpeechStarted(item.token, item.cause))
            }
            AudioMaster.SpeakState.FAILED -> {
                // The error body carries a fixed INTERNAL_ERROR type, with the item's cause as its
                // message.
                val errorBody = MessageBody().apply {
                    type = "INTERNAL_ERROR"
                    message = item.cause
                }
                KakaoI.sendEvent(Events.FACTORY.newSystemException(
                        "Speech.Failed", errorBody))

                LOG.d("item %s", item)
                // A failed item still ends with a finished event, so its token is closed just as
                // after normal completion.
                KakaoI.sendEvent(Events.FACTORY.newSpeechFinished(
                        item.token,
                        getPlayer()?.getBufferingTime() ?: 0L,
                        item.cause))
            }
            AudioMaster.SpeakState.STOPPED -> {
                LOG.d("STOPPED :${item.cause} ,${getPlayer()?.getBufferingTime() ?: 0L}")

                KakaoI.sendEvent(Events.FACTORY.newSpeechStopped(
                        item.token,
                        getPlayer()?.getBufferingTime() ?: 0L,
                        item.cause))
            }
            AudioMaster.SpeakState.FINISHED -> {
                KakaoI.sendEvent(Events.FACTORY.newSpeechFinished(
                        item.token,
                        getPlayer()?.getBufferingTime() ?: 0L,
                        item.cause))
            }
        }
    }

    fun removeListener(listener: OnSynthesizerInstructionListener) {
        eventListeners.removeListener(listener)
    }

    companion object {
        /**
         * A getter, so every LOG access calls Timber.tag, which tags only the next log call.
         */
        val LOG: Timber.Tree get() = Timber.tag("SpeechSynthesizer")
    }
}
