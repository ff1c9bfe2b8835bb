/*
 * Plays short wake-up, cancel and audio-route cue sounds through one SoundPool built for the given
 * stream type. Each sound resource is loaded on first use and its sample id is cached. Because
 * loading finishes asynchronously, the load-complete listener plays a newly loaded sample at the
 * last requested volume. Wake-up and cancel cues switch to a low variant when the current stream
 * volume fraction times the requested volume reaches 0.8.
 */
package com.kakao.i.service

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import com.kakao.i.KakaoI
import com.kakao.i.R
import com.kakao.i.util.VolumeUtils
import timber.log.Timber

open class WakeUpSoundEffect(private val streamType: Int = AudioManager.STREAM_MUSIC) {

    /**
     * Created on first use; the listener plays every sample that loads with status 0, using
     * latestVolume.
     */
    private val soundPool: SoundPool by lazy {
        newSoundPool(streamType).also { pool ->
            pool.setOnLoadCompleteListener { _, soundId, status ->
                if (status == 0) playSoundPool(soundId, latestVolume)
            }
        }
    }
    /**
     * Maps each resource to its SoundPool sample id, so load runs at most once per resource per
     * instance.
     */
    private val soundIdCache = mutableMapOf<SoundResource, Int>()
    /**
     * Volume of the latest play request; the load-complete listener plays at this level.
     */
    private var latestVolume = 1f

    private val currentVolumeFraction: Float
        get() {
            return VolumeUtils.getCurrentVolumeFraction(streamType).also {
                Timber.tag(TAG).d("getCurrentVolumeFraction($streamType): $it")
            }
        }

    private fun playSoundPool(soundId: Int, volume: Float = 1f) {
        // Volumes above 1 are clamped to 1, and both channels get the same level.
        val lveft = volume.coerceAtMost(1f)
        val rightVolume = lveft
        // Arguments are priority 1, no loop and normal rate.
        soundPool.play(
            soundId,
            lveft,
            rightVolume,
            1,
            0,
            1f
        )
        latestVolume = lveft
    }

    private fun soundId(resource: SoundResource): Int {
        return soundIdCache.getOrPut(resource) {
            soundPool.load(KakaoI.getContext(), resource.resourceId, 1)
        }
    }

    fun playAudioRouteChange() {
        // The route-change cue always plays at volume 1 and has no low variant.
        playSoundPool(soundId(SoundResource.AUDIO_ROUTE))
    }

    fun playCancelSound(tag: String? = null, volume: Float = 1f) {
        Timber.tag(TAG).d("playCancelSound: streamType=$streamType, type=$tag, volume=$volume")
        // Example: fraction 0.9 with volume 1 gives 0.9, which selects CANCEL_LOW; with volume 0.5
        // it gives 0.45, which selects CANCEL.
        val soundId = (currentVolumeFraction * volume).let {
            if (it >= 0.8f) SoundResource.CANCEL_LOW
            else SoundResource.CANCEL
        }
        val sound = soundId(soundId)
        playSoundPool(sound, volume)
    }

    open fun playWakeUp(tag: String? = null, volume: Float = 1f) {
        Timber.tag(TAG).d("playWakeUp: streamType=$streamType, type=$tag, volume=$volume")
        // Uses the same rule as the cancel sound: a product of at least 0.8 selects WAKEUP_LOW.
        val soundId = (currentVolumeFraction * volume).let {
            if (it >= 0.8f) SoundResource.WAKEUP_LOW
            else SoundResource.WAKEUP
        }
        val sound = soundId(soundId)
        playSoundPool(sound, volume)
    }

    enum class SoundType {

        WAKE_UP, CANCEL;
    }

    private enum class SoundResource(
        val resourceId: Int
    ) {

        WAKEUP(R.raw.kakaoi_sdk_sound18_short),
        WAKEUP_LOW(R.raw.kakaoi_sdk_sound18_short_low),
        CANCEL(R.raw.kakaoi_sdk_sound06),
        CANCEL_LOW(R.raw.kakaoi_sdk_sound06_low),
        AUDIO_ROUTE(R.raw.kakaoi_sdk_sound_audio_route_master);
    }

    companion object {

        private const val TAG = "WakeUpSoundEffect"

        private fun newSoundPool(streamType: Int): SoundPool {
            // Above SDK 21 the pool is built with audio attributes for the legacy stream type;
            // otherwise the older constructor is used. Both allow one stream at a time.
            return if (Build.VERSION.SDK_INT > 21) {
                SoundPool.Builder()
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setLegacyStreamType(streamType)
                            .build()
                    )
                    .setMaxStreams(1)
                    .build()
            } else {
                SoundPool(1, streamType, 0)
            }
        }
    }
}
