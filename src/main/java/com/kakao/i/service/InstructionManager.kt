/*
 * Routes synthesizer, recognizer and audio-player instruction callbacks to a single client
 * InstructionListener. Speak events and EXPECT_REPLY expect-speech events each fill a shared
 * ExpectSpeechContent and then run checkAndClearExpectSpeech. That call fires onExpectedSpeech
 * once both have arrived, in either order, then resets the state. The start of recognition
 * discards any half-filled state, and audio play and stop pass straight through.
 */
package com.kakao.i.service

import androidx.annotation.Keep
import com.kakao.i.council.AudioPlayer
import com.kakao.i.council.SpeechRecognizer
import com.kakao.i.council.SpeechSynthesizer
import com.kakao.i.message.ExpectSpeechBody
import com.kakao.i.message.FadeOutBody
import com.kakao.i.message.Header
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.PlayBody
import com.kakao.i.message.SpeakBody
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@Keep
class InstructionManager internal constructor(
  audioPlayer: AudioPlayer,
  speechRecognizer: SpeechRecognizer,
  speechSynthesizer: SpeechSynthesizer
) {

  private var listener: InstructionListener? = null

  private val expectSpeechContent = ExpectSpeechContent()

  init {
    speechSynthesizer.addListener(object : SpeechSynthesizer.OnSynthesizerInstructionListener {
      override fun onSpeakPerformed(header: Header, body: SpeakBody) {
        expectSpeechContent.apply {
          expectSpeechText = body.text ?: ""
          isSpeechInstruction = true
        }.also { checkAndClearExpectSpeech() }

        // Only this callback is posted to the main thread; the expected-speech and audio callbacks
        // run on whichever thread delivers the instruction.
        MainScope().launch { listener?.onSynthesizerSpeak(body.text ?: "", body.mood ?: "") }
      }
    })

    speechRecognizer.addListener(object : SpeechRecognizer.RecognizerInstructionListener {
      override fun onExpectSpeechPerformed(header: Header, body: ExpectSpeechBody, info: MetaInfo) {
        // Other activator types leave the state untouched, so they never lead to an
        // onExpectedSpeech call.
        if (body.activator?.type == "EXPECT_REPLY") {
          expectSpeechContent.apply {
            isExpectedInstruction = true
            botId = info?.botId ?: ""
            botName = info?.botName ?: ""
          }.also { checkAndClearExpectSpeech() }
        }
      }

      override fun onStartRecognizing() {
        expectSpeechContent.clearExpectSpeechContent()
      }
    })

    audioPlayer.addListener(object : AudioPlayer.OnAudioPlayerInstructionListener {
      override fun onAudioPlay(body: PlayBody, info: MetaInfo, header: Header?) {
        listener?.onAudioPlay()
      }

      override fun onAudioStop(fadeOutBody: FadeOutBody) {
        listener?.onAudioStop()
      }
    })
  }

  /**
   * Clearing right after notifying means each speech/expect-reply pair produces at most one
   * callback.
   */
  internal fun checkAndClearExpectSpeech() {
    expectSpeechContent.apply {
      if (checkAndGetReplyMessage()) {
        listener?.onExpectedSpeech(
          expectSpeechText,
          botId,
          botName
        )
        clearExpectSpeechContent()
      }
    }
  }

  fun setOnInstructionListener(listener: InstructionListener) {
    this.listener = listener
  }
}
