/*
 * Wraps another ExoPlayer AudioProcessor and forwards every processing call to it unchanged. It
 * also ties a route-change listener to the processor's lifecycle: configure adds the listener to
 * the global audio master's list and reset removes it. isPlayable, isRoutable and target are open
 * defaults that subclasses can override.
 */
package com.kakao.i.master

import com.google.android.exoplayer2.audio.AudioProcessor
import com.kakao.i.KakaoI
import timber.log.Timber
import java.nio.ByteBuffer

open class AudioRoutableAudioProcessor(
    protected val delegate: AudioProcessor,
    private val audioRouteChangeListener: (AudioRoute) -> Unit
) : AudioProcessor {
    open var isPlayable: Boolean = true
    open var isRoutable: Boolean = false
    open val target: String = "KAKAOI"

    override fun configure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        Timber.tag("Accessories").d("audio route added $delegate")
        // Added on each configure, so the listener receives route changes only between configure
        // and reset.
        KakaoI.suite.audioMaster.audioRouteChangeListeners += audioRouteChangeListener
        return delegate.configure(inputAudioFormat)
    }

    override fun reset() {
        Timber.tag("Accessories").d("audio route removed $delegate")
        // Removed before the delegate is reset, so no route change reaches the listener after this
        // point.
        KakaoI.suite.audioMaster.audioRouteChangeListeners -= audioRouteChangeListener
        delegate.reset()
    }

    override fun flush() {
        delegate.flush()
    }

    override fun getOutput(): ByteBuffer {
        return delegate.output
    }

    override fun isActive(): Boolean {
        return delegate.isActive
    }

    override fun isEnded(): Boolean {
        return delegate.isEnded
    }

    override fun queueEndOfStream() {
        delegate.queueEndOfStream()
    }

    override fun queueInput(p0: ByteBuffer) {
        delegate.queueInput(p0)
    }
}
