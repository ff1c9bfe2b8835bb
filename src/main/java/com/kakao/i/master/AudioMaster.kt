/*
 * AudioMaster runs three players (content, speech, alarm) on one audio-priority handler thread and
 * decides how they share the output. Each player's state listeners forward changes to its council
 * object, such as AudioPlayer, SpeechSynthesizer or the alarm manager, and then call
 * onSituationChanged. That method pushes content into the background while an alarm, speech,
 * recognition or a call is active, stops speech during recognition or a call, and retries any
 * deferred cache clearance. A player exists only after its create*Player method has run; until
 * then most calls here do nothing and return null through safe calls. A per-route map of playing
 * flags is rebuilt in onAudioStateChanged, and only changes are reported to
 * AudioStateChangeListener instances.
 */
package com.kakao.i.master

import android.content.Context
import android.os.Process
import androidx.annotation.Keep
import androidx.media.AudioAttributesCompat
import com.kakao.i.KakaoI
import com.kakao.i.concurrent.ExecutorPool
import com.kakao.i.concurrent.SafeHandlerThread
import com.kakao.i.council.AlarmItem
import com.kakao.i.council.AudioPlayer
import com.kakao.i.council.SpeechSynthesizer
import com.kakao.i.master.Item.PlayItem
import com.kakao.i.master.Item.SpeakBodyItem
import com.kakao.i.message.Events
import com.kakao.i.service.Inflow
import com.kakao.i.util.MediaCache
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

class AudioMaster(
    private val context: Context,
    config: KakaoI.Config
) {
    @Keep
    interface IAlarmStateChangedListener {
        fun startAlarm(item: AlarmItem)
        fun stopAlarm()
    }
    @Keep
    enum class PlayerType { CONTENT, SPEECH, ALARM }
    @Keep
    enum class AlarmState {
        PLAYING, FINISHED, FAILED;
        companion object {
            /**
             * Any player state other than PLAYING or FAILED maps to FINISHED, STOPPED included, so
             * alarm observers cannot tell a manual stop from a natural end.
             */
            fun from(playerState: Player.State) = when (playerState) {
                Player.State.PLAYING -> PLAYING
                Player.State.FAILED -> FAILED
                else -> FINISHED
            }
        }
    }
    @Keep
    enum class SpeakState {
        PLAYING, STOPPED, FAILED, FINISHED;
        companion object {
            /**
             * Unlike AlarmState, STOPPED stays separate here; any other player state collapses to
             * FINISHED.
             */
            fun from(playerState: Player.State) = when (playerState) {
                Player.State.PLAYING -> PLAYING
                Player.State.STOPPED -> STOPPED
                Player.State.FAILED -> FAILED
                else -> FINISHED
            }
        }
    }
    private val mediaCache = MediaCache(
        context,
        File(config.cacheDir, "media"),
        config.mediaCacheMaxSize
    )
    /**
     * When ringtoneCacheMaxSize is zero or negative, alarms reuse mediaCache, so
     * clearCacheIfPossible clears that same object twice.
     */
    private val ringtoneCache = when {
        config.ringtoneCacheMaxSize > 0 -> MediaCache(
            context, File(config.cacheDir, "ringtone"), config.ringtoneCacheMaxSize
        )
        else -> mediaCache
    }
    /**
     * The thread is started at construction, and its looper is handed to every player, so all
     * three players share this one thread.
     */
    private val playerThread = SafeHandlerThread("audio-master", Process.THREAD_PRIORITY_AUDIO).apply { start() }
    private fun newAudioAttributes(usage: Int, contentType: Int) =
        AudioAttributesCompat.Builder()
            .setUsage(usage)
            .setContentType(contentType)
            .build()
    /**
     * Written only through onCallStateChanged, which also re-evaluates the players.
     */
    var isCallBusy = false
        private set
    private var inRecognizing = false
    /**
     * Used by notifyRecognizing to take assistant audio focus while speech recognition runs and to
     * release it afterwards with a delay.
     */
    private val recognizingFocusHelper = AudioFocusHelper(context, newAudioAttributes(
        AudioAttributesCompat.USAGE_ASSISTANT, AudioAttributesCompat.CONTENT_TYPE_SPEECH),"recognize")
    val audioRoutables = mutableMapOf<String, AudioRoutable>()
    val audioRouteChangeListeners = mutableListOf<(route: String) -> Unit>()
    /**
     * Updated only by setPlayerActiveAudioRoute.
     */
    var lastAudioRoute = Inflow.builtIn

    /**
     * Starts the proxy for the Melon stream cache.
     */
    init {
        // Init blocks run in declaration order, so this runs after the caches and thread above are
        // built; clearCacheIfPossible stops the proxy and starts it again around a cache wipe.
        Player.startMelonCacheProxy()
    }

    @Keep
    var contentPlayer: Player<PlayItem>? = null
    @Keep
    var speechPlayer: Player<SpeakBodyItem>? = null
    @Keep
    var alarmPlayer: Player<AlarmItem>? = null

    /**
     * Stored by setOnAlarmStateChangedListener and exposed read-only through alarmStateListener;
     * nothing shown here invokes it.
     */
    private var alarmStatedListener: IAlarmStateChangedListener? = null
    val alarmStateListener: IAlarmStateChangedListener? get() = alarmStatedListener
    /**
     * Wall-clock deadline in milliseconds during which speakHasWakeWord still reports true after
     * wake-word speech stops playing; 0 means no window is open.
     */
    private var speakHasWakeWordUntil = 0L
    /**
     * Set when a clear is asked for while a player is ongoing; onSituationChanged retries the
     * clear on every later state change until it succeeds.
     */
    private var pendingCacheClearance = false
    /**
     * Pending delayed stop from stopContentGracefully; playContent with REPLACE_ALL cancels it so
     * the old fade does not stop the new item.
     */
    private var gracefulStopTask: ScheduledFuture<*>? = null
    var lastDialogRequestId : String? = null
    val alarmItem: AlarmItem? get() = alarmPlayer?.getItem()
    val alarmState: AlarmState? get() = alarmPlayer?.let {
        AlarmState.from(
            it.getState()
        )
    }
    val contentOffset: Int get() = contentPlayer?.getPosition() ?: 0
    val contentCumulativePlayTime: Long get() = contentPlayer?.getCumulativePlayTime() ?: 0
    val contentItem: PlayItem? get() = contentPlayer?.getItem()
    val contentState: Player.State? get() = contentPlayer?.getState()
    @get:Keep val isContentOngoing: Boolean get() = contentPlayer?.isOngoing() == true
    val latestContentChannelItem: PlayItem? get() = contentPlayer?.getLatestContentChannelItem()

    /**
     * Returns the item only while the speech player is PLAYING; speakItem returns it in any state.
     */
    val playingSpeechItem: SpeakBodyItem?
        get() = speechPlayer?.run { if (getState() == Player.State.PLAYING) getItem() else null }
    val speakItem: SpeakBodyItem? get() = speechPlayer?.getItem()
    val speakState: SpeakState? get() = speechPlayer?.let { SpeakState.from(it.getState()) }
    val speechCumulativePlayTime: Long get() = speechPlayer?.getCumulativePlayTime() ?: 0
    @get:Keep val isSpeechOngoing: Boolean get() = speechPlayer?.isOngoing() == true
    @get:Keep val isAlarmOngoing: Boolean get() = alarmPlayer?.isOngoing() == true

    val isContentPlaying: Boolean get() = contentState == Player.State.PLAYING
    val isOngoing: Boolean get() = isAlarmOngoing || isSpeechOngoing || isContentOngoing
    /**
     * True only when the current item's controllable collection contains "RESUME"; false with no
     * player or no item.
     */
    val isContentResumable: Boolean
        get() = contentPlayer?.getItem()?.controllable?.contains("RESUME") ?: false

    /**
     * Does something only during a fade-out: it clears the content queue and disposes the volume
     * changer, leaving the current item in place.
     */
    fun cancelContentFadeOut() {
        Timber.d("cancelContentFadeOut() = ${contentPlayer?.isFadeOutGoing()}")
        contentPlayer?.apply {
            if (isFadeOutGoing()) {
                clearQueue()
                disposeVolumeChanger()
            }
        }
    }

    /**
     * If any player is ongoing, the clear is only flagged. Otherwise the proxy is stopped, the
     * whole configured cache directory is deleted (the media and ringtone folders sit under it),
     * both cache objects are cleared, and the proxy is started again.
     */
    fun clearCacheIfPossible() {
        if (isOngoing)
            pendingCacheClearance = true
        else {
            Timber.d("Try to clear cache!")
            pendingCacheClearance = false
            Player.stopMelonCacheProxy()
            File(KakaoI.getConfig().cacheDir).deleteRecursively()
            mediaCache.clear()
            ringtoneCache.clear()
            Player.startMelonCacheProxy()
        }
    }

    /**
     * Returns null and never calls invoker when no content player exists; otherwise the player
     * gets invoker as its doAfter action.
     */
    fun clearQueueContent(force: Boolean, invoker: () -> Unit) =
        contentPlayer?.stop(force, doAfter = invoker)

    @Keep
    fun createAlarmPlayer() {
        alarmPlayer =
            Player<AlarmItem>(
                context,
                ringtoneCache,
                newAudioAttributes(AudioAttributesCompat.USAGE_ALARM, AudioAttributesCompat.CONTENT_TYPE_MUSIC),
                false,
                playerThread.looper,
                "alarm"
            ).apply {
                // Each volume-level emission makes the player reapply its volume.
                KakaoI.suite.speakerManager.volumeLevel().subscribe { onVolumeChanged() }
                addStateListener(object : Player.StateListener<AlarmItem> {
                    override fun onStateChanged(
                        player: Player<AlarmItem>,
                        newState: Player.State,
                        oldState: Player.State
                    ) {
                        // Reports only when the mapped AlarmState changes and an item is present.
                        // For example, PLAYING to STOPPED maps to PLAYING to FINISHED and is
                        // reported, while STOPPED to any state other than PLAYING or FAILED maps
                        // to FINISHED on both sides and is dropped.
                        player.getItem()?.let { item ->
                            val old = AlarmState.from(oldState)
                            val new = AlarmState.from(newState)
                            if (new != old) {
                                KakaoI.suite.alarmManager.onStateChanged(player, item, new)
                                onSituationChanged()
                            }
                        }
                    }
                })
                addProgressListener(object : Player.ProgressListener<AlarmItem> {
                    override fun onProgressChanged(
                        player: Player<AlarmItem>,
                        position: Long,
                        duration: Long,
                        elapsed: Long,
                        remaining: Long,
                        buffered: Long
                    ) {
                        KakaoI.suite.alarmManager.onProgressChanged(player.getItem(), position, duration, elapsed, remaining, buffered)
                    }
                })
                addItemReplaceListener(object : Player.ItemReplaceListener<AlarmItem> {
                    override fun onItemReplaced(
                        player: Player<AlarmItem>,
                        removedItem: AlarmItem,
                        newItem: AlarmItem
                    ) {
                        // A matching token means the same alarm was replaced by itself, so both
                        // copies lose isFirst. A different token tells the alarm manager that the
                        // removed alarm left the player.
                        if (removedItem.token == newItem.token) {
                            removedItem.isFirst = false
                            newItem.isFirst = false
                        } else {
                            KakaoI.suite.alarmManager.onAlarmItemReplaced(removedItem)
                        }
                    }
                })
            }
    }

    @Keep
    fun createContentPlayer(audioPlayer : AudioPlayer) {
        contentPlayer =
            Player<PlayItem>(
                context,
                mediaCache,
                newAudioAttributes(AudioAttributesCompat.USAGE_MEDIA, AudioAttributesCompat.CONTENT_TYPE_MUSIC),
                true,
                playerThread.looper,
                "content"
            ).apply {
                // The content and speech players set up sound level measuring; the alarm player
                // does not.
                initSoundLevelMeasurer()
                KakaoI.suite.speakerManager.volumeLevel().subscribe {
                    onVolumeChanged()
                }
                addStateListener(object : Player.StateListener<PlayItem> {
                    override fun onStateChanged(
                        player: Player<PlayItem>,
                        newState: Player.State,
                        oldState: Player.State
                    ) {
                        // Unlike the alarm and speech players, every raw state change is forwarded
                        // with the current position and no dedupe, and the situation is
                        // re-evaluated even when there is no item.
                        player.getItem()?.let { item -> audioPlayer.onPlayerStateChanged(item, player.getPosition(), newState, oldState) }
                        onSituationChanged()
                    }
                })
                addProgressListener(object : Player.ProgressListener<PlayItem> {
                    override fun onProgressChanged(
                        player: Player<PlayItem>,
                        position: Long,
                        duration: Long,
                        elapsed: Long,
                        remaining: Long,
                        buffered: Long
                    ) {
                        player.getItem()?.let { item ->
                            audioPlayer.onProgress(item, position, duration, elapsed, remaining, buffered)
                        }
                    }
                })
            }
    }

    @Keep
    fun createSpeechPlayer(speechSynthesizer: SpeechSynthesizer) {
        speechPlayer =
            Player<SpeakBodyItem>(
                context,
                mediaCache,
                newAudioAttributes(AudioAttributesCompat.USAGE_ASSISTANT, AudioAttributesCompat.CONTENT_TYPE_SPEECH),
                true,
                playerThread.looper,
                "speech"
            ).apply {
                initSoundLevelMeasurer()
                KakaoI.suite.speakerManager.volumeLevel().subscribe { onVolumeChanged() }
                addStateListener(object : Player.StateListener<SpeakBodyItem> {
                    override fun onStateChanged(
                        player: Player<SpeakBodyItem>,
                        newState: Player.State,
                        oldState: Player.State
                    ) {
                        // Changes are compared after mapping to SpeakState, so for example two
                        // states that both map to FINISHED cause no callback.
                        val old = SpeakState.from(oldState)
                        val new = SpeakState.from(newState)
                        if (new != old) {
                            player.getItem()?.let { item ->
                                if (item.hasWakeWord && new != SpeakState.PLAYING) {
                                    // When wake-word speech leaves PLAYING at time T,
                                    // speakHasWakeWord keeps returning true until T+500 ms.
                                    speakHasWakeWordUntil = System.currentTimeMillis() + 500
                                }
                                speechSynthesizer.onSpeechStateChanged(item, new)
                            }
                            onSituationChanged()
                        }
                    }
                })
            }
    }

    @Keep
    fun notifyRecognizing(inRecognizing: Boolean) {
        Timber.d("inRecognizing $inRecognizing")
        if (this.inRecognizing != inRecognizing) {
            this.inRecognizing = inRecognizing
            if (inRecognizing)
                recognizingFocusHelper.requestFocus(AudioFocusHelper.focusGainOf(recognizingFocusHelper.attrCompat))
            else
                recognizingFocusHelper.abandonFocusWithDelay()
            onSituationChanged()
        }
    }
    /**
     * Exposed to callers only as an Observable through observePlayerAudioFocus.
     */
    val subjectPlayerAudioFocus =
        PublishSubject.create<PlayerAudioFocusData>()
    @Keep
    fun observePlayerAudioFocus() : Observable<PlayerAudioFocusData> = subjectPlayerAudioFocus
    /*audioRoute 별 플레이어 PLAYING 여부*/
    private val playStateMap = mutableMapOf("KAKAOI" to false)
    /*플레이어 PLAYING 상태 인지 아닌지에 대해서 리스너로 리턴*/
    private val audioStateChangeListeners = CopyOnWriteArrayList<AudioStateChangeListener>()

    /**
     * Adds the route as not playing, or resets an existing route to false; the next
     * onAudioStateChanged may then report it as playing again.
     */
    fun addAudioRoute(route : String) {
        playStateMap[route] = false
    }

    fun addAudioStateChangeListener(listener : AudioStateChangeListener) {
        audioStateChangeListeners.add(listener)
    }

    val isPlayingSpeech: Boolean get() = speakState == SpeakState.PLAYING

    /**
     * Synchronized together with onAudioStateChanged, so a reader never sees the map halfway
     * through an update; an unknown route reads as false.
     */
    @Synchronized
    fun isPlaying(route : String) = playStateMap[route] == true

    /**
     * The token is compared ignoring case. With no alarm item, a null token would match, because
     * String?.equals treats two nulls as equal.
     */
    fun isPlayingAlarm(token: String) =
        if (alarmState == AlarmState.PLAYING) {
            alarmItem?.token.equals(token, true)
        } else {
            false
        }

    /**
     * The URI is compared ignoring case; a null URI matches a speech item whose uri is also null.
     */
    fun isPlayingSpeech(uri: String?) =
        if (speakState == SpeakState.PLAYING) {
            speakItem?.uri.equals(uri, true)
        } else {
            false
        }

    /**
     * Only a real change stores the flag and re-evaluates, so repeated reports of the same call
     * state do nothing.
     */
    fun onCallStateChanged(isCallBusy: Boolean) {
        if (this.isCallBusy != isCallBusy) {
            this.isCallBusy = isCallBusy
            onSituationChanged()
        }
    }

    @Synchronized
    fun onAudioStateChanged() {
        // The entries are copied into a list first, so writing into playStateMap inside the loop
        // does not change the collection being iterated. A route counts as playing when any
        // existing player is PLAYING on it. For example, if speech starts on route R, R goes from
        // false to true and every listener gets (R, true) once.
        for((route, playing) in playStateMap.map { it.key to it.value }) {
            /*모든 플레이어 순회 해보면서 현재 플레이중인 플레이어가 소속된 audioRoute 확인*/
            val nwePlaying = listOf(alarmPlayer, speechPlayer, contentPlayer).any {
                it?.let {
                    it.getState() == Player.State.PLAYING &&
                            it.getAudioRoute() == route
                } ?: false
            }
            Timber.tag("MiniLink").d("onAudioStateChanged $route $playing -> $nwePlaying ${audioStateChangeListeners.size}")
            playStateMap[route] = nwePlaying
            if(playing != nwePlaying){
                audioStateChangeListeners.forEach { it.onAudioStateChanged(route, nwePlaying) }
            }
        }
    }

    @Synchronized
    private fun onSituationChanged() {
        Timber.d("alarmState $alarmState, speakState $speakState, inRecognizing $inRecognizing")
        contentPlayer?.apply {
            getItem()?.inRecognizing = inRecognizing
            setInBackground(isAlarmOngoing || isSpeechOngoing || inRecognizing || isCallBusy, isAlarmOngoing)
        }
        if (isSpeechOngoing && (inRecognizing || isCallBusy)) {
            speechPlayer?.stop()
        }
        if (pendingCacheClearance) {
            clearCacheIfPossible()
        }
        KakaoI.suite.systemManager.updateIdleAt()
    }

    fun playAlarm(item: AlarmItem, behavior: Player.Behavior) {
        // Speech is stopped before the alarm starts, so both never play together.
        if (isSpeechOngoing) {
            Timber.d("Stop speech, right now!!")
            stopSpeech()
        }
        alarmPlayer?.play(item, behavior, false)
    }

    /**
     * A pending graceful stop is cancelled only for REPLACE_ALL. The last argument tells the
     * player whether alarm, speech or recognition is active as the item starts.
     */
    fun playContent(item: PlayItem, behavior: Player.Behavior) =
        contentPlayer?.also { if (behavior == Player.Behavior.REPLACE_ALL) gracefulStopTask?.cancel(false) }
            ?.play(item, behavior, isAlarmOngoing || isSpeechOngoing || inRecognizing)

    @JvmOverloads
    fun playSpeech(text: String, replace: Boolean = false) = KakaoI.sendEvent(Events.FACTORY.newTextToSpeech(
        text,
        when (replace) {
            true -> Player.Behavior.REPLACE_ALL
            else -> Player.Behavior.ENQUEUE
        },
        KakaoI.getWakeWordDetector().containsWakeWord(text)
    ))

    fun removeAudioRoute(route: String) {
        playStateMap.remove(route)
    }

    fun removeAudioStateChangeListener(listener : AudioStateChangeListener) {
        audioStateChangeListeners.remove(listener)
    }

    fun resumeContent() = contentPlayer?.resume()

    fun seekTo(offset: Long) = contentPlayer?.seekTo(offset)

    @Keep fun setOnAlarmStateChangedListener(listener: IAlarmStateChangedListener) { alarmStatedListener = listener }

    /**
     * Every existing player switches to the new route. Per-route flags are then rebuilt, so state
     * listeners hear about it before the route-change callbacks run.
     */
    fun setPlayerActiveAudioRoute(inflow: Inflow){
        lastAudioRoute = inflow
        listOf(alarmPlayer, speechPlayer, contentPlayer).forEach {
            it?.setAudioRoute(inflow.audioRoute)
        }
        onAudioStateChanged()
        audioRouteChangeListeners.forEach { it.invoke(inflow.audioRoute) }
    }

    /**
     * True while the playing speech has the wake word, or while the post-speech window is open. If
     * the window ends at T, a call at T-200 returns true, and a call at T+100 resets the deadline
     * to 0 and returns false.
     */
    internal fun speakHasWakeWord() = playingSpeechItem?.hasWakeWord == true || 0 < speakHasWakeWordUntil && System.currentTimeMillis().let {
        if (it >= speakHasWakeWordUntil) speakHasWakeWordUntil = 0
        it < speakHasWakeWordUntil
    }

    /**
     * Stops only players whose current audio route equals target; the others keep playing.
     */
    fun stop(target: String) =
        listOf(alarmPlayer, speechPlayer, contentPlayer).forEach {
            if (it != null && it.getAudioRoute() == target) {
                Timber.d("try to stop ${it.getItem()}")
                it.stop()
            }
        }

    @Keep fun stopAlarm() { alarmPlayer?.stop() }

    fun stopAll() {
        alarmPlayer?.stop()
        speechPlayer?.stop()
        contentPlayer?.stop()
    }

    /**
     * The player always receives true as its first argument, and force is passed as its second.
     */
    @Keep fun stopContent(force: Boolean = true) = contentPlayer?.stop(true, force)

    /**
     * Ramps to targetVolume over duration; when the ramp reports completion, stopContent runs 100
     * ms later on the shared scheduler.
     */
    fun stopContentFadeOut(targetVolume: Float, duration: Long) =
        contentPlayer?.setVolume(targetVolume, duration) {
            ExecutorPool.scheduledExecutorPool.schedule({
                stopContent()
            }, 100, TimeUnit.MILLISECONDS)
        }

    /**
     * A playing item fades to 0 over 1000 ms and is stopped 1000 ms after scheduling; the task is
     * kept so a REPLACE_ALL playContent can cancel it. Any other state is stopped at once.
     */
    fun stopContentGracefully() = contentPlayer?.run {
        if (contentState == Player.State.PLAYING) {
            setVolume(0f, 1000)
            gracefulStopTask = ExecutorPool.scheduledExecutorPool.schedule({ stopContent() }, 1000, TimeUnit.MILLISECONDS)
        } else {
            stopContent()
        }
    }

    fun stopSpeech() = stopSpeech(null)

    /**
     * Content is stopped as well only when its current item is on the dialog channel.
     */
    @Keep fun stopSpeechAndDialog() {
        stopSpeech()
        contentPlayer?.apply {
            getItem()?.let {
                if (it.isDialogChannel) stop()
            }
        }
    }

    fun suspendContentForeground(ms: Long) {
        contentPlayer?.suspendForeground(ms)
    }

    /**
     * Returns at once when the id is null or no speech player exists. Otherwise it waits for a
     * state change of the speech item with the same dialogRequestId. FINISHED resumes the caller,
     * while STOPPED or FAILED cancels it with a CancellationException.
     */
    suspend fun suspendUntilSpeechFinished(dialogRequestId: String?) {
        dialogRequestId ?: return
        speechPlayer?.let { player ->
            suspendCancellableCoroutine<Unit> { cont ->
                val listener = object : Player.StateListener<SpeakBodyItem> {
                    override fun onStateChanged(
                        player: Player<SpeakBodyItem>,
                        newState: Player.State,
                        oldState: Player.State
                    ) {
                        if (player.getItem()?.dialogRequestId == dialogRequestId) {
                            when (newState) {
                                Player.State.STOPPED, Player.State.FAILED -> {
                                    player.removeStateListener(this)
                                    cont.cancel(CancellationException("speech failed or stopped : $newState"))
                                }
                                Player.State.FINISHED -> {
                                    player.removeStateListener(this)
                                    cont.resume(Unit)
                                }
                                else -> {}
                            }
                        }
                    }
                }
                // Registered before the listener is added. If the waiting coroutine is cancelled,
                // all speech is stopped and the listener is detached so it cannot fire later.
                cont.invokeOnCancellation {
                    stopSpeech()
                    player.removeStateListener(listener)
                }
                player.addStateListener(listener)
            }
        }
    }

    /**
     * The dialog request id is passed to the player as its stop reason; the no-argument overload
     * passes null.
     */
    fun stopSpeech(dialogRequestId: String?) { speechPlayer?.stop(reason = dialogRequestId) }

    fun playSpeech(item: SpeakBodyItem, behavior: Player.Behavior) = speechPlayer?.play(item, behavior, false)

    /**
     * Value type emitted through observePlayerAudioFocus, tying a player type and an audio focus
     * value to an audio route.
     */
    @Keep data class PlayerAudioFocusData(
        val playerType: PlayerType,
        val audioFocusValue: Int,
        val audioRoute : String
    )
    /*각 Player 가 속한 audioRoute 에 대해서 리스너로 PLAYING 여부 리턴*/
    interface AudioStateChangeListener {
        // Called only when a route's computed playing flag differs from its stored value.
        fun onAudioStateChanged(route: String, isPlaying: Boolean)
    }
}
