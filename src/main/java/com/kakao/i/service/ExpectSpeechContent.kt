/*
 * Mutable state that collects reply text and bot identity until both a speech and an expect-reply
 * instruction have arrived.
 */
package com.kakao.i.service

internal class ExpectSpeechContent {

    var expectSpeechText = ""
    var botId = ""
    var botName = ""

    var isExpectedInstruction = false    // ExpectSpeech의 EXPECT_REPLY 타입
    var isSpeechInstruction = false       // Speech가 재생 되었는지 여부

    /**
     * True only once both flags are set, in either order.
     */
    fun checkAndGetReplyMessage() = isSpeechInstruction && isExpectedInstruction

    fun clearExpectSpeechContent() {
        expectSpeechText = ""
        botId = ""
        botName = ""
        isExpectedInstruction = false
        isSpeechInstruction = false
    }
}
