/*
 * Base class for instruction callbacks; every method has an empty default, so subclasses override
 * only the events they need.
 */
package com.kakao.i.service

import androidx.annotation.Keep

@Keep
abstract class InstructionListener {

    /**
     * Synthesizer Instruction
     */
    open fun onSynthesizerSpeak(text: String, mood: String) {}

    /**
     * ExpectSpeech EXPECT_REPLY Instruction
     */
    open fun onExpectedSpeech(text: String, botId: String, botName: String) {}

    /**
     * AudioPlayer Instruction
     */
    open fun onAudioPlay() {}
    open fun onAudioStop() {}
}
