/*
 * Wraps Android audio focus handling for one set of audio attributes, choosing at construction
 * between the API 26+ AudioFocusRequest path and the older stream-type path. Both implementations
 * report system focus changes to this outer helper, which passes them to the optional listener
 * only while no delayed abandon is pending. requestFocus cancels any pending abandon before asking
 * the system. abandonFocusWithDelay releases focus 300 ms later, so a re-request inside that
 * window keeps focus without ever releasing it. The focusAbandoner handle is the state that ties
 * these calls together.
 */
package com.kakao.i.master

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.media.AudioAttributesCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import com.kakao.i.KakaoI
import java.util.concurrent.TimeUnit

@Keep
class AudioFocusHelper @JvmOverloads constructor(
        context: Context,
        val attrCompat: AudioAttributesCompat,
        private val name: String,
        private val listener: AudioManager.OnAudioFocusChangeListener? = null,
        looper: Looper? = null
) : AudioManager.OnAudioFocusChangeListener {

    companion object {
        /**
         * The usage value 1 asks for permanent full gain; any other usage asks for transient gain,
         * with ducking allowed only when the global config reports background playback as enabled.
         */
        fun focusGainOf(attrs: AudioAttributesCompat): Int =
                if (attrs.usage == 1) {
                   AudioManager.AUDIOFOCUS_GAIN
                } else {
                    if (KakaoI.getConfig().isBackgroundPlayable) {
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                    } else {
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                    }
                }
    }

    /**
     * Receives this helper as its focus listener, so every system callback goes through
     * onAudioFocusChange below before reaching the caller's listener.
     */
    private val impl: AudioFocusHelperImpl
    /**
     * Handle for the pending delayed abandon; a disposed handle means no abandon is scheduled.
     */
    private var focusAbandoner: Disposable

    init {
        val audioManager = getAudioManager(context)
        impl = if (Build.VERSION.SDK_INT >= 26) {
            AudioFocusHelperImplV26(audioManager, attrCompat, this, looper)
        } else {
            AudioFocusHelperImplBase(audioManager, attrCompat, this, looper)
        }
        // An already-disposed handle at start makes focus changes reach the listener right away,
        // and makes the dispose() calls below harmless before any delay has been scheduled.
        focusAbandoner = Disposables.disposed()
    }

    private fun abandonFocus() {
        // Marks the pending abandon as finished, so isDisposed is true again and later focus
        // callbacks reach the listener.
        focusAbandoner.dispose()
        impl.abandonAudioFocus()
    }

    private fun getAudioManager(context: Context): AudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun abandonFocusWithDelay() {
        focusAbandoner.dispose()
        // Null on a thread without a looper, in which case the delayed abandon runs on the RxJava
        // single-thread scheduler instead.
        val looper = Looper.myLooper()
        // Example: calling this at t=0 and requestFocus at t=100 ms disposes the timer, so focus
        // is never abandoned; calling this twice restarts the 300 ms window.
        focusAbandoner = Completable.timer(300L, TimeUnit.MILLISECONDS)
                .observeOn(looper?.let { AndroidSchedulers.from(it) } ?: Schedulers.single())
                .subscribe { abandonFocus() }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Changes that arrive while a delayed abandon is pending are dropped, not queued for
        // later.
        if (listener != null && focusAbandoner.isDisposed) {
            listener.onAudioFocusChange(focusChange)
        }
    }

    fun requestFocus(focusGain: Int): Boolean {
        focusAbandoner.dispose()
        // True only for GRANTED; on the API 26+ path delayed gain is turned off, so the system
        // never answers with a delayed grant.
        return impl.requestAudioFocus(focusGain) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    override fun toString(): String {
        return "${super.toString()}#$name"
    }

    /**
     * Both methods return the AudioManager request result codes unchanged.
     */
    private abstract class AudioFocusHelperImpl(protected val audioManager: AudioManager) {
        abstract fun requestAudioFocus(focusGain: Int): Int
        abstract fun abandonAudioFocus(): Int
    }

    /**
     * Registers itself with AudioManager, so the same object is passed to both request and
     * abandon, and relays each change to the outer helper.
     */
    private class AudioFocusHelperImplBase(
            audioManager: AudioManager,
            attrCompat: AudioAttributesCompat,
            private val listener: AudioManager.OnAudioFocusChangeListener,
            looper: Looper? = null
    ) : AudioFocusHelperImpl(audioManager), AudioManager.OnAudioFocusChangeListener {

        /**
         * Derived once from the attributes, because the pre-26 request call takes a stream type,
         * not attributes.
         */
        private val streamType: Int = attrCompat.legacyStreamType
        private val handler: Handler?

        init {
            handler = looper?.let { Handler(it) }
        }

        override fun abandonAudioFocus(): Int {
            // Drops focus changes that were posted but not yet delivered, so a stale change can't
            // reach the listener after abandoning.
            handler?.removeCallbacksAndMessages(null)
            return audioManager.abandonAudioFocus(this)
        }

        override fun onAudioFocusChange(focusChange: Int) {
            if (handler != null) {
                // Posting runs the outer callback on the thread of the looper that was passed in.
                handler.post {
                    listener.onAudioFocusChange(focusChange)
                }
            } else {
                listener.onAudioFocusChange(focusChange)
            }
        }

        override fun requestAudioFocus(focusGain: Int): Int {
            // Clears stale posted changes before a new request, for the same reason as in
            // abandonAudioFocus.
            handler?.removeCallbacksAndMessages(null)

            return audioManager.requestAudioFocus(this, streamType, focusGain)
        }
    }

    /**
     * Builds a new AudioFocusRequest for each request and keeps the most recent one, because
     * abandoning needs that exact object.
     */
    private class AudioFocusHelperImplV26(
            audioManager: AudioManager,
            val attrCompat: AudioAttributesCompat,
            val listener: AudioManager.OnAudioFocusChangeListener,
            looper: Looper?
    ) : AudioFocusHelperImpl(audioManager) {

        private var focusRequest: AudioFocusRequest? = null
        private val handler: Handler?

        init {
            handler = looper?.let { Handler(it) }
        }

        /**
         * If the unwrapped attributes are not platform AudioAttributes, the request is built
         * without attributes.
         */
        private fun getFocusRequest(focusGain: Int): AudioFocusRequest {
            val focusRequestBuilder =
                    AudioFocusRequest.Builder(focusGain)

            (attrCompat.unwrap() as? AudioAttributes)?.let { attrs ->
                focusRequestBuilder.setAudioAttributes(attrs)
            }
            // With a handler, callbacks arrive on its looper; otherwise the builder's default
            // delivery applies.
            handler?.let {
                focusRequestBuilder.setOnAudioFocusChangeListener(listener, it)
            } ?: focusRequestBuilder.setOnAudioFocusChangeListener(listener)
            // The system then does not duck this app automatically and reports the can-duck loss
            // to the listener instead.
            focusRequestBuilder.setWillPauseWhenDucked(true)
            // The request then answers at once with granted or failed, never with a delayed grant.
            focusRequestBuilder.setAcceptsDelayedFocusGain(false)
            return focusRequestBuilder.build()
        }

        override fun abandonAudioFocus(): Int {
            handler?.removeCallbacksAndMessages(null)
            // The same request object must be passed back to the system; without a prior
            // requestAudioFocus there is nothing to abandon.
            val request = focusRequest ?: return AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            return audioManager.abandonAudioFocusRequest(request)
        }

        override fun requestAudioFocus(focusGain: Int): Int {
            handler?.removeCallbacksAndMessages(null)
            // Replaces the stored request without abandoning the earlier one; only the latest
            // request can be abandoned.
            focusRequest = getFocusRequest(focusGain)
            return audioManager.requestAudioFocus(focusRequest!!)
        }
    }
}
