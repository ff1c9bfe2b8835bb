/*
 * Connects server audio instructions to the AudioMaster and reports playback back to the server.
 * ClearQueue, Play and Stop handlers turn each instruction body into an AudioMaster call. The
 * player reports state changes through onPlayerStateChanged and progress through onProgress; both
 * update the Item and launch event sends on one background thread. Two instance-wide
 * AtomicBooleans allow only one NearlyFinished and one ProgressReport request in flight at a time,
 * and per-item flags record whether each was acknowledged. The two state providers build
 * ContentState and PlayState snapshots from the latest content item and, while it is playing, the
 * live player position.
 */
package com.kakao.i.council

import com.google.android.exoplayer2.audio.AudioSink
import com.kakao.i.KakaoI
import com.kakao.i.http.KakaoIClient
import com.kakao.i.master.AlreadyTriedException
import com.kakao.i.master.AudioMaster
import com.kakao.i.master.Item
import com.kakao.i.master.Player
import com.kakao.i.message.ClearQueueBody
import com.kakao.i.message.ContentStateBody
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.FadeOutBody
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.MessageBody
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.PlayBody
import com.kakao.i.message.PlaybackStateBody
import com.kakao.i.message.RequestBody
import com.kakao.i.message.StateProvide
import com.kakao.i.util.EventListenerSupport
import com.kakao.i.util.ThrowableUtils
import com.kakao.i.util.getThrowables
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import okhttp3.Response
import timber.log.Timber
import java.lang.System
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

@Division(value = "AudioPlayer", version = "1.0")
class AudioPlayer(private val audioMaster: AudioMaster, private val kakaoIClient: KakaoIClient) {
    class AudioException(message: String) : Exception(message)

    /**
     * All event sends are launched here, so they run off the caller's thread on a single worker
     * thread and start in the order they were launched.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    )
    private val eventListeners: EventListenerSupport<OnAudioPlayerInstructionListener>

    /**
     * Set while a NearlyFinished request is in flight for any item. It is cleared in the request's
     * onComplete, or right away when send returns false.
     */
    private val isNearFinishedSending = AtomicBoolean(false)
    /**
     * Same gate for ProgressReport requests. It is shared across items, not kept per item.
     */
    private val isProgressReportSending = AtomicBoolean(false)

    init {
        /**
         * Passes this instance to the AudioMaster before the listener support is built.
         */
        audioMaster.createContentPlayer(this)
        eventListeners =
            EventListenerSupport(OnAudioPlayerInstructionListener::class.java, AudioPlayer::class.java.classLoader)
    }

    @Handle("ClearQueue")
    private fun handleClearQueueInstruction(body: ClearQueueBody) {
        Timber.d("ClearQueue...")
        // Only "CLEAR_ENQUEUED" leaves the current item playing. "CLEAR_ALL" and any other value,
        // including null, also stop it.
        val stopCurrent =
            when (body.clearBehavior) {
                "CLEAR_ENQUEUED" -> false
                "CLEAR_ALL" -> true
                else -> true
            }

        // QueueCleared is sent only when AudioMaster invokes this callback.
        audioMaster.clearQueueContent(stopCurrent) {
            onClearQueueContent()
        }
    }

    @Handle("Play")
    private fun handlePlayInstruction(playBody: PlayBody, metaInfo: MetaInfo, header: Header?) {
        Timber.d("Play... %s", playBody)
        // Listeners are notified before the item is handed to AudioMaster, so they see every Play,
        // even one whose action fails to parse.
        eventListeners.fire().onAudioPlay(playBody, metaInfo, header)

        val behavior: Player.Behavior = Player.Behavior.parse(playBody.action)
        // The dialog request id is null when the instruction came without a header.
        val playItem = Item.PlayItem(playBody, metaInfo, header?.dialogRequestId)
        audioMaster.playContent(playItem, behavior)
    }

    @Handle("Stop")
    private fun handleStopInstruction(fadeOutBody: FadeOutBody) {
        Timber.d("Stop... $fadeOutBody")
        eventListeners.fire().onAudioStop(fadeOutBody)
        // A positive fadeOutDuration fades to fadeOutVolume. Zero or a negative value takes the
        // graceful stop instead.
        if (fadeOutBody.fadeOutDuration > 0) {
            audioMaster.stopContentFadeOut(fadeOutBody.fadeOutVolume.toFloat(), fadeOutBody.fadeOutDuration)
        } else {
            audioMaster.stopContentGracefully()
        }
    }

    // Events
    private fun onClearQueueContent() {
        val queueCleared: RequestBody = Events.FACTORY.newAudioPlayerQueueCleared()
        kakaoIClient.send(queueCleared)
    }

    private suspend fun onPlaybackFailed(item: Item, offsetInMilliseconds: Long) {
        val errorBody = MessageBody()
        errorBody.type = "INTERNAL_ERROR"
        // The error message is the item's cause when there is no exception; otherwise it is the
        // dumped exception.
        errorBody.message =
            if (item.exception == null) item.cause else ThrowableUtils.dump(item.exception)

        // Decides between retry and failure: an exception of type AudioSink.WriteException anywhere in the
        // exception chain selects the retry path.
        val isWriteException =
            item.exception?.getThrowables()?.any { it is AudioSink.WriteException } ?: false

        // The retry path needs all three conditions: a write error, a PlayItem, and the suite's
        // AudioMaster not ongoing. It re-enqueues the same item and reports Retried instead of
        // Failed. Every other failure reports Failed.
        val body: RequestBody =
            if (isWriteException && item is Item.PlayItem && !KakaoI.getSuite().audioMaster.isOngoing) {
                item.setExceptionUnlessTried(AlreadyTriedException())

                audioMaster.playContent(item, Player.Behavior.ENQUEUE)
                Timber.tag(TAG).w("Retry play: $item")

                Events.FACTORY.newAudioPlayerRetried(
                    item.token,
                    offsetInMilliseconds,
                    item.cause,
                    errorBody
                )
            } else {
                Events.FACTORY.newAudioPlayerFailed(
                    item.token,
                    offsetInMilliseconds,
                    item.cause,
                    errorBody
                )
            }

        kakaoIClient.send(body)
    }

    private suspend fun onPlaybackFinished(
        item: Item,
        offsetInMilliseconds: Long,
        bufferingTime: Long
    ) {
        // Sends go out in this order: an outstanding ProgressReport, then a NearlyFinished that
        // was never sent, then Finished. The progress call checks the item's flag itself, so a
        // report that was already acknowledged is not repeated.
        run {
            // progress report
            if ((item.audioItemReader?.progressReport ?: 0L) != 0L) {
                onPlaybackProgressReport(item, offsetInMilliseconds)
            }
            // nearly finished
            if (item.nearlyFinishedSent == false) {
                item.audioItemReader?.let { audioItemReader ->
                    Timber.d(
                        "NearlyFinished was never sent because the duration is shorter than 1 second : %d ms",
                        audioItemReader.duration
                    )
                }
                onPlaybackNearlyFinished(item, offsetInMilliseconds)
            }

            onPlaybackFinishedImpl(item, offsetInMilliseconds, bufferingTime)
        }
    }

    private suspend fun onPlaybackFinishedImpl(
        item: Item,
        offsetInMilliseconds: Long,
        bufferingTime: Long
    ) {
        Timber.tag(TAG).d("onPlaybackFinishedImpl()")
        // Any pending fade-out is cancelled before Finished is reported. Stopped does the same.
        audioMaster.cancelContentFadeOut()
        val playbackFinished: RequestBody =
            Events.FACTORY.newAudioPlayerFinished(
                item.token,
                offsetInMilliseconds,
                bufferingTime,
                item.cause
            )
        kakaoIClient.send(playbackFinished)
    }

    private suspend fun onPlaybackNearlyFinished(item: Item, offsetInMilliseconds: Long) {
        Timber.tag(TAG)
            .d("onPlaybackNearlyFinished() = ${isNearFinishedSending.get()}")
        // The item is set to null at once, so progress ticks that arrive before the response don't
        // launch a second NearlyFinished. For example, a tick every second inside the last 20 s
        // sends only once.
        if (item.nearlyFinishedSent == false) {
            if (isNearFinishedSending.compareAndSet(false, true)) {
                item.nearlyFinishedSent = null
                // This send goes through the suite's client, not the constructor's kakaoIClient.
                val client = KakaoI.getSuite().kakaoIClient
                val nearFinished: RequestBody =
                    Events.FACTORY.newAudioPlayerNearlyFinished(
                        item.token,
                        offsetInMilliseconds,
                        item.cause
                    )

                // succeeded stays false unless a successful response arrives. onComplete then
                // stores it, so a failed request puts the item back to false and a later tick
                // retries.
                val sending = object : KakaoIClient.RequestCallback.Base() {
                    var succeeded = false
                    override fun onResponse(response: Response) {
                        succeeded = response.isSuccessful
                    }

                    override fun onComplete() {
                        item.nearlyFinishedSent = succeeded
                        isNearFinishedSending.set(false)
                    }
                }
                // A false return resets both flags here, so the next progress tick can try again.
                if (!client.send(nearFinished, sending)) {
                    isNearFinishedSending.set(false)
                    item.nearlyFinishedSent = false
                }
            }
        }
    }

    private suspend fun onPlaybackPaused(item: Item, offsetInMilliseconds: Long) {
        val playbackPaused: RequestBody =
            Events.FACTORY.newAudioPlayerPaused(item.token, offsetInMilliseconds, item.cause)
        kakaoIClient.send(playbackPaused)
    }

    private suspend fun onPlaybackProgressReport(item: Item, currentCumulativePlayTime: Long) {
        Timber.tag(TAG)
            .d(
                "onPlaybackProgressReport() = ${isProgressReportSending.get()}, ${item.isProgressReportSent.get()}"
            )
        // isProgressReportSent is per item, while the in-flight gate is shared. When send returns
        // false, only the gate is reset and the item stays unsent.
        if (!item.isProgressReportSent.get()) {
            if (isProgressReportSending.compareAndSet(false, true)) {
                val playbackProgressReport: RequestBody =
                    Events.FACTORY.newAudioPlayerProgressReport(
                        item.token,
                        currentCumulativePlayTime,
                        item.cause
                    )

                // An unsuccessful response leaves isProgressReportSent false, so the report can be
                // retried, for example by onPlaybackFinished.
                val sending =
                    object : KakaoIClient.RequestCallback.Base() {
                        var succeeded: Boolean = false
                        override fun onResponse(response: Response) {
                            succeeded = response.isSuccessful
                        }

                        override fun onComplete() {
                            item.isProgressReportSent.set(succeeded)
                            isProgressReportSending.set(false)
                        }
                    }
                if (!kakaoIClient.send(playbackProgressReport, sending)) {
                    isProgressReportSending.set(false)
                }
            }
        }
    }

    private suspend fun onPlaybackStarted(item: Item, offsetInMilliseconds: Long) {
        Timber.tag(TAG).d("onPlaybackStarted()")
        val playbackStarted: RequestBody =
            Events.FACTORY.newAudioPlayerStarted(item.token, offsetInMilliseconds, item.cause)
        kakaoIClient.send(playbackStarted)
    }

    private suspend fun onPlaybackStopped(
        item: Item,
        offsetInMilliseconds: Long,
        bufferingTime: Long
    ) {
        Timber.tag(TAG).d("onPlaybackStopped()")
        audioMaster.cancelContentFadeOut()
        val playbackStopped: RequestBody =
            Events.FACTORY.newAudioPlayerStopped(
                item.token,
                offsetInMilliseconds,
                bufferingTime,
                item.cause
            )
        kakaoIClient.send(playbackStopped)
    }

    private suspend fun onPlayerResumed(item: Item, offsetInMilliseconds: Long) {
        val playbackResumed: RequestBody =
            Events.FACTORY.newAudioPlayerResumed(item.token, offsetInMilliseconds, item.cause)
        kakaoIClient.send(playbackResumed)
    }

    @StateProvide("ContentState")
    private fun provideContentState(): ContentStateBody? {
        // Returns null when there is no latest content item. createdAt and ttl fall back to 0 when
        // the item has no reader.
        val contentItem = audioMaster.latestContentChannelItem

        return if (contentItem != null) {
            val token: String? = contentItem.token
            val state: String? = contentItem.stateName

            val audioItemReader = contentItem.audioItemReader
            val createdAt = audioItemReader?.createdAt ?: 0L
            val ttl = audioItemReader?.ttl ?: 0L
            val controllable = contentItem.controllable
            val stateUpdatedAt = contentItem.stateUpdatedAt
            val cumulativeOffset = contentItem.cumulativeOffset

            val playing = player
            // The live player position is used only when the player holds this same item and is
            // PLAYING. Otherwise the last stored position is used.
            val offset =
                if (playing?.getItem() == contentItem && playing.getState() == Player.State.PLAYING) {
                    playing.getPosition().toLong()
                } else {
                    contentItem.position
                }

            val body = ContentStateBody()
            body.token = token
            body.state = state
            body.createdAt = createdAt
            body.ttl = ttl
            body.controllable = controllable
            body.stateUpdatedAt = stateUpdatedAt
            body.cumulativeOffset = cumulativeOffset
            body.offset = offset
            body
        } else {
            null
        }
    }

    @StateProvide("PlayState")
    private fun providePlaybackState(): PlaybackStateBody {
        val contentChannelItem = audioMaster.contentItem
        val playbackStateResBody = PlaybackStateBody()

        if (contentChannelItem != null) {
            val reader = contentChannelItem.audioItemReader
            playbackStateResBody.token = contentChannelItem.token
            playbackStateResBody.state = contentChannelItem.stateName

            val playing = player
            val offset =
                if (playing?.getState() == Player.State.PLAYING) {
                    playing.getPosition().toLong()
                } else {
                    contentChannelItem.position
                }

            playbackStateResBody.offset = offset
            if (reader != null) {
                playbackStateResBody.audioType = reader.audioType ?: "speak"
                playbackStateResBody.cacheKey = reader.cacheKey
                playbackStateResBody.createdAt = reader.createdAt
                playbackStateResBody.ttl = reader.ttl
            } else {
                playbackStateResBody.audioType = "speak"
                playbackStateResBody.cacheKey = null
                playbackStateResBody.createdAt = System.currentTimeMillis()
                playbackStateResBody.ttl = 0L
            }

            playbackStateResBody.stateUpdatedAt = contentChannelItem.stateUpdatedAt
            playbackStateResBody.cumulativeOffset = contentChannelItem.cumulativeOffset
        }
        return playbackStateResBody
    }

    fun addListener(listener: OnAudioPlayerInstructionListener) {
        eventListeners.addListener(listener, false)
    }

    /**
     * Read from AudioMaster on each access and may be null. Callers take a local copy before
     * checking state and position.
     */
    val player: Player<Item.PlayItem>?
        get() = audioMaster.contentPlayer

    fun onPlayerStateChanged(
        item: Item.PlayItem,
        position: Int,
        newPlayerState: Player.State,
        oldPlayerState: Player.State
    ) {
        item.updateState(newPlayerState)
        // The stored position is clamped to at least 1, so a position of 0 is stored as 1. Events
        // still carry the raw value.
        item.position = max(position.toLong(), 1L)

        when (newPlayerState) {
            Player.State.PLAYING -> {
                // Going from RESUME to PLAYING sends no second Started, because Resumed was
                // already sent.
                if (oldPlayerState != Player.State.RESUME) {
                    coroutineScope.launch { onPlaybackStarted(item, position.toLong()) }
                }
            }
            Player.State.PAUSED -> {
                // Pausing from any state other than PLAYING first sends Started, so the server
                // sees a start before the pause. Both are launched on the same thread in that
                // order.
                if (oldPlayerState != Player.State.PLAYING) {
                    coroutineScope.launch { onPlaybackStarted(item, position.toLong()) }
                }
                coroutineScope.launch { onPlaybackPaused(item, position.toLong()) }
            }
            Player.State.RESUME ->
                coroutineScope.launch { onPlayerResumed(item, position.toLong()) }
            Player.State.STOPPED ->
                coroutineScope.launch {
                    // The buffering time is read when the coroutine runs, not at the moment the
                    // callback fires.
                    onPlaybackStopped(item, position.toLong(), player?.getBufferingTime() ?: 0L)
                }
            Player.State.FINISHED ->
                coroutineScope.launch {
                    onPlaybackFinished(item, position.toLong(), player?.getBufferingTime() ?: 0L)
                }
            Player.State.FAILED ->
                coroutineScope.launch { onPlaybackFailed(item, position.toLong()) }
            else -> {}
        }
    }

    /**
     * Synchronized so that concurrent progress callbacks update the item and check its flags one
     * at a time.
     */
    @Synchronized
    fun onProgress(
        item: Item.PlayItem,
        timestamp: Long,
        position: Long,
        duration: Long,
        lastCumulativePlayTime: Long,
        currentCumulativePlayTime: Long
    ) {
        item.position = position

        // NearlyFinished fires once the known duration minus the position is within 20000 ms. For
        // example, with d=180000 and p=160500, 19500 remains and it fires; at p=159000, 21000
        // remains and it does not. A duration of 0 or less never fires here.
        if (item.nearlyFinishedSent == false) {
            if (duration > 0L) {
                if (duration - position <= NEARLY_FINISHED_TOLERANCE) {
                    Timber.d(
                        "nearly finished c %s, p %s, d %s",
                        currentCumulativePlayTime,
                        position,
                        duration
                    )
                    coroutineScope.launch { onPlaybackNearlyFinished(item, position) }
                }
            }
        }

        val reportProgress = item.audioItemReader?.progressReport ?: 0L
        Timber.d(
            "reportProgress: " + reportProgress +
                ", lastCumulativePlayTime: " + lastCumulativePlayTime +
                ", currentCumulativePlayTime: " + currentCumulativePlayTime
        )
        // Fires when the report threshold falls in the window (last, current]. For example, with
        // reportProgress=30000, last=29800 and current=30100 it fires; the next tick has
        // last=30100 and does not. With non-negative play times, a threshold of 0 never fires.
        if (lastCumulativePlayTime + 1 <= reportProgress &&
            reportProgress <= currentCumulativePlayTime
        ) {
            coroutineScope.launch {
                onPlaybackProgressReport(
                    item,
                    currentCumulativePlayTime
                )
            }
        }
    }

    fun removeListener(listener: OnAudioPlayerInstructionListener) {
        eventListeners.removeListener(listener)
    }

    /**
     * Callbacks fired before the matching Play or Stop instruction is applied.
     */
    interface OnAudioPlayerInstructionListener {
        fun onAudioPlay(playBody: PlayBody, metaInfo: MetaInfo, header: Header?)
        fun onAudioStop(fadeOutBody: FadeOutBody)
    }

    companion object {
        val TAG = "AudioPlayer"
        /**
         * Milliseconds, compared against duration minus position in onProgress.
         */
        private const val NEARLY_FINISHED_TOLERANCE = 20000L
    }
}
