package com.kakao.i.service

import android.content.Context
import com.kakao.i.KakaoI
import com.kakao.i.wuw.Priveno
import timber.log.Timber

object DetectorImpl {

    const val TAG = "DetectorImpl"

    private const val PREFKEY_WAKEWORD = "com.kakao.i.service.WAKEWORD"

    /**
     * Falls back to a no-op detector when the Priveno class cannot be loaded at runtime. The first
     * log line is written before construction, so it appears even when the fallback follows.
     */
    fun create(context: Context): IWakeWordDetector {
        return try {
            Timber.tag("DetectorImpl").d("Priveno implementation found")
            PrivenoDetectorImpl(context)
        } catch (e: NoClassDefFoundError) {
            Timber.tag("DetectorImpl").d("No implementations found")
            NoopDetectorImpl()
        }
    }

    open class PrivenoDetectorImpl(context: Context) : IWakeWordDetector {

        /**
         * Declared before the init block so that it is already set up when the init block runs.
         * Detections arriving while listener is null are dropped.
         */
        private val priveno = Priveno.instance.apply {
            init(context)
            setListener(object : Priveno.Listener {
                override fun onDetect(degree: Float) {
                    this@PrivenoDetectorImpl.listener?.onDetected(degree)
                }
            })
        }

        /**
         * Restores the persisted wake word. A missing or blank value keeps Priveno's own default.
         */
        init {
            val wakeWord = KakaoI.suite.favor.get(PREFKEY_WAKEWORD, "")
            if (!wakeWord.isNullOrBlank()) {
                priveno.setWakeWord(wakeWord)
            }
        }

        /**
         * Read once at construction, not on each access.
         */
        override val version = priveno.version
        override var listener: WakeWordDetectListener? = null
        override val wakeWord get() = priveno.wakeWord
        override val isHopeless get() = priveno.isHopeless
        override val isCustomWord get() = priveno.isCustomWord

        override fun availableWakeWords() = priveno.availableWakeWords()

        /**
         * Persists only when Priveno returns a non-null word, and stores that returned value
         * rather than the argument.
         */
        override fun changeWakeWord(wakeWord: String) = priveno.setWakeWord(wakeWord)?.also {
            KakaoI.suite.favor[PREFKEY_WAKEWORD] = it
        }

        /**
         * Zero or negative sizes are skipped rather than passed to Priveno.
         */
        override fun check(buffer: ByteArray, size: Int) {
            if (size > 0) {
                priveno.check(buffer, 0, size)
            }
        }

        /**
         * Deletion happens first; if no words are available the preference stays empty. Otherwise
         * changeWakeWord persists the first available word again.
         */
        override fun clearWakeWord() {
            KakaoI.suite.favor.delete(PREFKEY_WAKEWORD)
            availableWakeWords().firstOrNull()?.let { changeWakeWord(it) }
        }

        override fun stop() = priveno.stop()
    }

    class NoopDetectorImpl : IWakeWordDetector {
        override fun availableWakeWords() = emptyList<String>()
        override fun changeWakeWord(wakeWord: String): String? = null
        override fun check(buffer: ByteArray, size: Int) = Unit
        override fun clearWakeWord() = Unit
        override fun stop() = Unit
        override var listener: WakeWordDetectListener? = null
        override val version: String? = null
        override val wakeWord = ""
        override val isCustomWord = false
        override val isHopeless = false
    }
}
