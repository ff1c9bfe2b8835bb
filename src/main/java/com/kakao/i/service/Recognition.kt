/*
 * Describes one recognition request: inflow, activator, wait time and dialog id. Audio is written
 * to sink and read from source through an okio pipe. The companion builds requests per input
 * route, and wake-word requests carry detection scores in the activator payload.
 */
package com.kakao.i.service

import com.kakao.i.message.ActivatorBody
import com.kakao.i.message.ExpectSpeechBody
import java.util.concurrent.TimeUnit
import okio.Pipe
import okio.Source

data class Recognition(
  val inflow: Inflow,
  val activator: ActivatorBody = ActivatorBody().apply { type = "BUTTON_TAP" },
  val waitTime: Long = 0,
  val skipAwakening: Boolean = true,
  val dialogRequestId: String? = null
) {
  // Remote-mic and mini-link inflows get a 3200-byte buffer; all others get 160000 bytes.
  private val pipe = Pipe(if (inflow.isVoiceRemote() || inflow.isMiniLink()) 3200 else 16000 * 10)

  // When the buffer is full, a write waits up to one second before timing out.
  val sink = pipe.sink.apply { timeout().timeout(1, TimeUnit.SECONDS) }

  var source = pipe.source
    private set

  // Each call wraps the raw pipe source, not an earlier wrapper.
  fun forwardSource(forward: (Source) -> Source) {
    source = forward(pipe.source)
  }

  companion object {
    private const val PIPE_BUFFER_SIZE = 32000 * 5

    fun newRecognitionForWakeup(
      skipAwakening: Boolean,
      reliability: Float,
      reliableThreshold: Float,
      sensitivity: Float
    ) = Recognition(
      Inflow.builtIn,
      ActivatorBody().apply {
        type = "WAKEWORD"
        payload = ActivatorBody.Payload().apply {
          wakeWordDetection = ActivatorBody.WakeWordDetection().apply {
            this.reliability = reliability
            this.reliableThreshold = reliableThreshold
            this.sensitivity = sensitivity
          }
        }
      },
      0,
      skipAwakening,
      null
    )

    fun newRecognitionForMiniLink(inflow: Inflow) = Recognition(inflow)
    fun newRecognitionForButtonTap() = Recognition(Inflow.builtIn)
    fun newRecognitionForSena() = Recognition(Inflow.sena)
    fun newRecognitionForRemoteMic() = Recognition(Inflow.voiceRemote)
    fun newRecognitionForExpectSpeech(expectSpeechBody: ExpectSpeechBody, dialogRequestId: String?, inflow: Inflow) =
      Recognition(
        inflow,
        expectSpeechBody.activator!!,
        expectSpeechBody.waitTime,
        dialogRequestId = if (expectSpeechBody.activator?.type == "EXPECT_REPLY") dialogRequestId else null
      )
  }
}
