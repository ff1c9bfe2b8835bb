package com.kakao.i.service

import androidx.annotation.Keep

/**
 * A wake-word engine: fed with microphone PCM through check, it reports detections to its one
 * listener.
 */
@Keep
interface IWakeWordDetector {
    val version: String?
    var listener: WakeWordDetectListener?
    val wakeWord: String
    val isHopeless: Boolean
    val isCustomWord: Boolean

    fun availableWakeWords(): List<String>

    /** The wake word now in use, or null when it did not change. */
    fun changeWakeWord(wakeWord: String): String?

    fun check(buffer: ByteArray, size: Int)

    fun clearWakeWord()

    fun stop()
}
