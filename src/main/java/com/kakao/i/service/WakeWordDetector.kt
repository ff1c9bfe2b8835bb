/*
 * Adapts an IWakeWordDetector implementation into an audio audience that reports detections to
 * registered Listener objects, and delegates the rest of the detector interface to it. The
 * constructor installs a callback on the implementation. Each raw score it reports becomes an
 * onWakeWordDetected event, judged against reliableThreshold as it stands at that moment. Buffers
 * from onListening go straight to the delegated check, and sensitivity lives in the shared favor
 * store rather than in this object.
 */
package com.kakao.i.service

import androidx.annotation.Keep
import com.kakao.i.Disposable
import com.kakao.i.KakaoI
import com.kakao.i.util.BackBuffer
import com.kakao.i.util.EventListenerSupport

@Keep
class WakeWordDetector(
    private val detectorImpl: IWakeWordDetector
) : Auditorium.Audience, Disposable, IWakeWordDetector by detectorImpl {

    companion object {
        const val DEFAULT_RELIABLE_THRESHOLD = 100f
        const val DEFAULT_EMBEDDED_ONLY_RELIABLE_THRESHOLD = 70f
    }

    @Keep
    interface Listener {
        fun onWakeWordDetected(
            reliable: Boolean,
            value: Float,
            threshold: Float,
            sensitivity: Float
        )

        fun onWakeWordChanged(wakeWord: String)
        fun onWakeWordSensitivityChanged(sensitivity: Float)
    }

    private val listeners =
        EventListenerSupport(Listener::class.java, WakeWordDetector::class.java.classLoader!!)

    /**
     * A detection counts as reliable when its score is at or above this value. With the default
     * 100, a score of 100 is reliable and 99.5 is not.
     */
    var reliableThreshold = DEFAULT_RELIABLE_THRESHOLD

    init {
        detectorImpl.listener = object : WakeWordDetectListener {
            override fun onDetected(value: Float) {
                listeners.fire().onWakeWordDetected(
                    value >= reliableThreshold, value, reliableThreshold, sensitivity
                )
            }
        }
    }

    var sensitivity: Float
        get() = KakaoI.suite.favor["wuSensitivity", 0f].toFloat()
        set(value) {
            if (!KakaoI.suite.favor.contains("wuSensitivity")) {
                KakaoI.suite.favor["wuSensitivity"] = value
            } else if (sensitivity != value) {
                KakaoI.suite.favor["wuSensitivity"] = value
                listeners.fire().onWakeWordSensitivityChanged(value)
            }
        }

    fun setWakeWord(value: String) {
        // Listeners are told only when the implementation returns a non-null wake word, and they
        // receive that returned value rather than the requested one.
        detectorImpl.changeWakeWord(value)?.also { listeners.fire().onWakeWordChanged(it) }
    }

    fun addListener(listener: Listener) {
        listeners.addListener(listener)
    }

    override fun onListening(buffer: ByteArray, size: Int, backBuffer: BackBuffer?) {
        check(buffer, size)
    }

    fun removeListener(listener: Listener) {
        listeners.removeListener(listener)
    }

    fun containsWakeWord(text: String): Boolean {
        // Strips the vocative particles before matching the wake word in the text
        val keyword = detectorImpl.wakeWord.removeSuffix("아").removeSuffix("야")
            .takeUnless { it.isBlank() } ?: return false
        return text.contains(keyword)
    }

    fun isSupported(): Boolean {
        return detectorImpl.availableWakeWords().isNotEmpty()
    }

    override fun dispose() {
        clearWakeWord()
    }

}
