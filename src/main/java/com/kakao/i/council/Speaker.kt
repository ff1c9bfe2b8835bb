/*
 * Exposes the device's music stream volume as the "Speaker" division. The AdjustVolume, SetVolume
 * and SetMute handlers funnel into setVolumeLevel and setMute, and provideVolumeState reports the
 * live level, the mute flag and the bounds. Each volume write reads the level back from
 * AudioManager and pushes it to two subjects: a replaying one that observers get through
 * volumeLevel(), and a private one that init filters with distinctUntilChanged before sending a
 * volume-changed event. Mute is never stored; it is derived from the level. Subclasses adjust
 * behaviour by overriding the open properties and setMute.
 */
package com.kakao.i.council

import android.content.Context
import android.content.Context.AUDIO_SERVICE
import android.media.AudioManager
import android.media.AudioManager.FLAG_SHOW_UI
import android.media.AudioManager.STREAM_MUSIC
import com.kakao.i.KakaoI
import com.kakao.i.message.AdjustVolumeBody
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.Handle
import com.kakao.i.message.SetMuteBody
import com.kakao.i.message.SetVolumeBody
import com.kakao.i.message.StateProvide
import com.kakao.i.message.VolumeStateBody
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.Transient

@Division(value = "Speaker", version = "1.0")
open class Speaker(context: Context) {

    /**
     * Lazily filled cache of the stream's maximum; null means getMaxVolumeLevel has not queried
     * AudioManager yet.
     */
    @Transient
    private var maxVolumeLevel: Int? = null
    /**
     * Replays the latest level to each new subscriber; it is seeded in init and updated after
     * every setVolumeLevel.
     */
    protected val volumeLevelSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * Feeds the event pipeline built in init; being a PublishSubject, values pushed before init
     * subscribes are not replayed.
     */
    private val volumeChangedEventSubject: PublishSubject<Int> = PublishSubject.create()
    protected val audioManager: AudioManager =
        context.getSystemService(AUDIO_SERVICE) as AudioManager

    open val alarmMaxVolumeLevel: Int get() = 9

    open val defaultVolumeLevel get() = 0

    open val minVolumeLevel get() = 0

    open val streamDuckVolume: Float get() = STREAM_DUCK_VOLUME

    open fun getMaxVolumeLevel(): Int {
        if (maxVolumeLevel == null) {
            maxVolumeLevel = audioManager.getStreamMaxVolume(STREAM_MUSIC);
        }
        return maxVolumeLevel!!
    }

    /**
     * Derived from the level alone, so with minVolumeLevel 0 a level of 0 reads as muted and any
     * positive level as unmuted.
     */
    val isMuted get() = volumeLevel <= minVolumeLevel

    /**
     * The base version changes no volume and only reports the current level and derived mute flag.
     */
    open fun setMute(mute: Boolean) {
        // will be override this
        onMuteChanged()
    }

    protected fun onMuteChanged() {
        val payload = Events.FACTORY.newSpeakerMuteChanged(volumeLevel, isMuted)
        KakaoI.sendEvent(payload)
    }

    /**
     * Each of the four TYPE_ constants maps to STREAM_MUSIC; any other value throws.
     */
    open fun getAudioStream(type: Int): Int = when (type) {
        TYPE_EFFECT_NORMAL,
        TYPE_EFFECT_WAKEUP,
        TYPE_PLAY,
        TYPE_SPEAK -> STREAM_MUSIC
        else -> throw IllegalArgumentException("Unexpected type=$type")
    }

    /**
     * The base returns full scale for every type.
     */
    open fun getStreamVolume(type: Int): Float = 1f

    open val volumeLevel: Int
        get() {
            return audioManager.getStreamVolume(STREAM_MUSIC)
        }

    /**
     * Observers receive the level the stream reports after the write, not necessarily the
     * requested value; FLAG_SHOW_UI shows the system volume panel.
     */
    open fun setVolumeLevel(volume: Int) {
        audioManager.setStreamVolume(STREAM_MUSIC, volume, FLAG_SHOW_UI)
        volumeLevelSubject.onNext(volumeLevel)
        volumeChangedEventSubject.onNext(volumeLevel)
    }

    /**
     * Steps from the live level, e.g. level 5 requests 6; volumeDown likewise requests 4.
     */
    fun volumeUp() {
        setVolumeLevel(volumeLevel + 1)
    }

    fun volumeDown() {
        setVolumeLevel(volumeLevel - 1)
    }

    open fun setPreferredVolumeIfNeeded() = Unit

    fun volumeLevel(): Observable<Int> {
        return volumeLevelSubject
    }

    protected open fun init(context: Context) {
        // Seeds the BehaviorSubject so observers see the current level at once. The distinct
        // filter below means that two SetVolume directives of 7 in a row send only one
        // volume-changed event.
        volumeLevelSubject.onNext(volumeLevel)
        volumeChangedEventSubject
            .distinctUntilChanged()
            .subscribe { volumeLevel ->
                val payload = Events.FACTORY.newSpeakerVolumeChanged(
                    volumeLevel,
                    isMuted
                )
                KakaoI.sendEvent(payload)
            }
    }

    /**
     * 현재 볼륨 상태를 내려준다.
     */
    @StateProvide("VolumeState")
    protected open fun provideVolumeState(): VolumeStateBody {
        // Each field is read live at request time, so the state matches the stream at that moment.
        val body = VolumeStateBody()
        body.setVolume(volumeLevel)
        body.setMuted(isMuted)
        body.setMaxVolume(getMaxVolumeLevel())
        body.setMinVolume(minVolumeLevel)
        return body
    }

    /**
     * 볼륨 증감 명령은 현재 볼륨에 더해서 처리한다.
     */
    @Handle("AdjustVolume")
    private fun performAdjustVolume(body: AdjustVolumeBody) {
        // Relative change: at level 4 a body volume of -2 requests level 2. Any alarm in progress
        // is stopped afterwards.
        setVolumeLevel(volumeLevel + body.getVolume())
        KakaoI.getSuite().audioMaster.stopAlarm()
    }

    @Handle("SetVolume")
    private fun performSetVolume(body: SetVolumeBody) {
        // Absolute level from the directive; like AdjustVolume, it also stops an ongoing alarm.
        setVolumeLevel(body.getVolume())
        KakaoI.getSuite().audioMaster.stopAlarm()
    }

    @Handle("SetMute")
    private fun performSetMute(body: SetMuteBody) {
        setMute(body.getMute())
    }

    companion object {
        /**
         * Default returned by streamDuckVolume.
         */
        private const val STREAM_DUCK_VOLUME = .1f

        /**
         * Accepted values for getAudioStream's type argument.
         */
        const val TYPE_EFFECT_NORMAL = 1
        const val TYPE_EFFECT_WAKEUP = 2
        const val TYPE_SPEAK = 3
        const val TYPE_PLAY = 4
    }
}
