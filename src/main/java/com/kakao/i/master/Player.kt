/*
 * Plays audio items from a queue, one at a time, building a new ExoPlayer for each item and
 * releasing it when the item ends, fails or is stopped. Public calls post their work to a Handler
 * on the given Looper, so the queue, the state, audio focus and volume are changed on that one
 * thread. Each item runs through createMediaSourceItem, then createPlayer, then playOnHandler and
 * playImpl, and the ExoPlayer listener moves the state to FINISHED or FAILED. Every state change
 * goes through setState, which updates the audio-routable processors, appends a trace to the
 * item's cause, starts or stops progress polling and notifies listeners. Audio focus callbacks and
 * the background/foreground flag decide whether playback pauses, ducks, stops or resumes.
 */
package com.kakao.i.master

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.media.AudioAttributesCompat
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer
import com.google.android.exoplayer2.audio.TeeAudioProcessor
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.brametro.melon.mcache.CacheUrlBuilder
import com.brametro.melon.mcache.MelonStreamCacheManager
import com.kakao.i.KakaoI
import com.kakao.i.council.AlarmItem
import com.kakao.i.message.AudioItemReader
import com.kakao.i.message.Events
import com.kakao.i.service.Inflow
import com.kakao.i.service.SoundLevelMeasurer
import com.kakao.i.util.MediaCache
import com.kakao.i.util.StopWatch
import com.kakao.i.util.ThrowableUtils
import com.kakao.i.util.VolumeUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import java.io.File
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import timber.log.Timber
import com.google.android.exoplayer2.util.Util
import io.reactivex.Single

/**
 * The looper given here owns all mutable state. The handler, the focus helper, the audio
 * renderer's events and every Rx timer deliver their work on it. The name is used in the log tag
 * and is also looked up as an AudioMaster.PlayerType when focus changes are reported.
 */
class Player<T : Item>(
    private val context: Context,
    private val mediaCache: MediaCache,
    private val attrs: AudioAttributesCompat,
    private val useAudioPreprocessor: Boolean,
    looper: Looper,
    name: String
) {

    @Keep
    enum class State {
        /**
         * IDLE exists only before the first item. RESUME is a short state between PAUSED and
         * PLAYING that resumeInternal passes through, so listeners can tell a resume from a fresh
         * start.
         */
        IDLE, PLAYING, STOPPED, PAUSED, RESUME, FINISHED, FAILED;

        /**
         * True for every state in which an item is still loaded and has not ended. isOngoing
         * combines it with a non-empty queue.
         */
        val isRunning: Boolean
            get() = when (this) {
                PLAYING, PAUSED, RESUME -> true
                else -> false
            }
    }

    @Keep
    interface StateListener<T : Item> {
        /**
         * Called on the handler thread from setState, after the new state is stored and after
         * progress polling and interval reporting have been updated.
         */
        fun onStateChanged(player: Player<T>, state: State, oldState: State)
    }

    /**
     * Wraps any failure inside createMediaSourceItem, such as a missing asset, a non-numeric
     * resource id or a missing song id, so playInternal reports it through setError.
     */
    @Keep
    class MediaSourceItemCreationException(cause: Throwable) : Exception(cause)

    @Keep
    interface ItemReplaceListener<T : Item> {
        /**
         * Fired by clearQueueAndAdd once for each item that was waiting in the queue, with the new
         * item as the replacement. It is not fired for the item that is already playing.
         */
        fun onItemReplaced(player: Player<T>, oldItem: T, newItem: T)
    }

    @Keep
    interface ProgressListener<T : Item> {
        // sync on handler
        fun onProgressChanged(
            player: Player<T>,
            oldPosition: Long,
            newPosition: Long,
            duration: Long,
            oldCumulativePlayTime: Long,
            newCumulativePlayTime: Long
        )
    }

    @Keep
    enum class Behavior {
        /**
         * Empties the queue, queues the new item and stops the current one, so it starts as soon
         * as the queue is consumed.
         */
        REPLACE_ALL,
        /**
         * Appends to the queue and leaves the current item playing.
         */
        ENQUEUE,
        /**
         * Replaces only the waiting items. The current item keeps playing, and the new one starts
         * after it finishes.
         */
        REPLACE_ENQUEUED;

        companion object {

            /**
             * Matching is exact and case-sensitive through valueOf. A null, unknown or lower-case
             * value is logged and falls back to REPLACE_ALL; for example, "enqueue" yields
             * REPLACE_ALL.
             */
            @JvmStatic
            fun parse(behavior: String?): Behavior {
                return try {
                    valueOf(behavior ?: "")
                } catch (e: Throwable) {
                    Timber.tag("Behavior").w(e)
                    REPLACE_ALL
                }
            }
        }
    }

    /**
     * Ties one queued item to the media source built for it, the output route chosen for it and,
     * for asset and raw-resource items, the data source opened up front, which close() releases.
     */
    private class MediaSourceItem<T : Item>(
        private val item: T,
        private val mediaSource: MediaSource,
        private var audioRoute: String,
        private val dataSource: com.google.android.exoplayer2.upstream.DataSource?
    ) {

        fun close() = dataSource?.close()

        fun getItem(): T {
            return item
        }

        fun getMediaSource(): MediaSource {
            return mediaSource
        }

        fun getAudioRoute(): String {
            return audioRoute
        }

        fun setAudioRoute(audioRoute: String) {
            this.audioRoute = audioRoute
        }

        /**
         * The gain comes from the item's audio reader and is 0 when the item has no reader or no
         * gain.
         */
        fun getGain(): Float {
            return item.audioItemReader?.gain?.toFloat() ?: 0f
        }

        /**
         * Items whose audioType is "speak" are treated as music-stream audio. Every other item is
         * treated as alarm-stream audio, and the speaker manager maps that type to the real stream
         * and its volume.
         */
        fun getType(): Int {
            return if (item.audioType == "speak") AudioManager.STREAM_MUSIC else AudioManager.STREAM_ALARM
        }

        fun getStream(): Int {
            return KakaoI.getSuite().speakerManager.getAudioStream(getType())
        }

        fun getStreamVolume(): Float {
            return KakaoI.getSuite().speakerManager.getStreamVolume(getType())
        }

        /**
         * A muted or zero stream volume gives 0 without applying the gain. Otherwise
         * VolumeUtils.adjust combines the stream volume with the item's gain.
         */
        fun getFixedVolume(): Float {
            if (getStreamVolume() <= 0) {
                return 0f
            }

            return VolumeUtils.adjust(getStreamVolume(), getGain())
        }

        /**
         * Content type and usage are derived from the resolved stream through ExoPlayer's Util
         * mappings. createPlayer passes them to the player's audio attributes.
         */
        fun getContentType(): Int {
            val stream = getStream()

            return Util.getAudioContentTypeForStreamType(stream)
        }

        fun getUsage(): Int {
            val stream = getStream()

            return Util.getAudioUsageForStreamType(stream)
        }
    }

    private val tag = "Player-$name"
    /**
     * Every public entry point posts to this handler, and the audio renderer reports through it,
     * so the fields below are meant to be touched only on its thread.
     */
    internal val handler = Handler(looper)
    /**
     * Items wait here until consumeQueue plays the head. The item that is playing is no longer in
     * the queue; it is held by mediaSourceItem.
     */
    private val queue = LinkedList<T>()
    /**
     * Measures time spent loading. It is reset for each new item, resumed on STATE_BUFFERING, and
     * stopped at the first STATE_READY or on release.
     */
    internal val bufferingStopWatch = StopWatch()
    /**
     * Counts actual play time. playImpl resumes it, pause suspends it, and release resets it, or
     * only stops it when release is called with stop=false.
     */
    internal val cumulativeStopWatch = StopWatch()
    /**
     * Starts out disposed so that the first change to PLAYING creates the one-second progress poll
     * in setState.
     */
    private var progressCheckingDisposable: io.reactivex.disposables.Disposable = io.reactivex.disposables.Disposables.disposed()
    private val stateListeners = CopyOnWriteArrayList<StateListener<T>>()
    private val progressListeners = CopyOnWriteArrayList<ProgressListener<T>>()
    private val itemReplaceListeners = CopyOnWriteArrayList<ItemReplaceListener<T>>()
    private var intervalElapsedDisposable: io.reactivex.disposables.Disposable? = null
    private var suspendTimer: io.reactivex.disposables.Disposable? = null
    /**
     * While this is positive, onForeground waits this many milliseconds before resuming, using
     * suspendTimer. suspendForeground sets it and cancelSuspendForeground clears it.
     */
    private var suspendPlayMs = 0L

    internal var exoPlayer: ExoPlayer? = null
    /**
     * False until the current ExoPlayer first reaches STATE_READY. Until then, STATE_ENDED only
     * releases the player, and positions are not read during release or progress polling.
     */
    internal var isExoPlayerReady = false
    /**
     * The volume last applied. Fades step from this value, and ducking never goes above it.
     */
    internal var volume = 0f
    private var state = State.IDLE
    private var prevCumulativePlayTime: Long = 0
    /**
     * The position saved at release when the player was ready. playInternal first sets it to the
     * reader's positive offset, or 0.
     */
    internal var stoppedPosition = 0L

    private var mediaSourceItem: MediaSourceItem<T>? = null
    private var isMediaSourcePrepared = false
    /**
     * One processor per registered audio routable, created together with each ExoPlayer. release
     * drops them after marking them neither playable nor routable.
     */
    private var routableAudioProcessors: Array<AudioRoutableAudioProcessor>? = null
    private var inBackground = false
    /**
     * Caches whether focus is held, so requestAudioFocus asks the system only once per item. It is
     * cleared on permanent loss or when focus is abandoned.
     */
    private var hasSomeFocus = false
    /**
     * Set on transient focus loss. While it is set, onForeground does nothing until
     * AUDIOFOCUS_GAIN clears it.
     */
    private var lostFocusTransiently = false
    private var shouldDuck = false
    private var isFadeOutGoing = false
    private val soundLevelMeasurer = SoundLevelMeasurer()
    private var latestContentChannelItem: Item.PlayItem? = null
    private var volumeChanger: io.reactivex.disposables.Disposable = io.reactivex.disposables.Disposables.disposed()
    private var lastPosition: Long = 0L
    private var lastCumulativeOffset: Long = 0L
    private var audioMediator: AudioMediator? = null
    /**
     * The route given to the previous item. An item that names no speaker and belongs to a
     * different dialog request inherits it.
     */
    private var lastAudioRoute: String = ""
    /**
     * The number of whole progress intervals already reported for the current item, compared
     * against position / interval.
     */
    private var lastIntervalIndex: Long = 0L
    /**
     * When true, createPlayer adds a tee processor that writes the decoded PCM to WAV files in the
     * configured cache directory.
     */
    private var PCM_BACKUP = false
    private val pcmBackupAudioProcessor: TeeAudioProcessor by lazy {
        TeeAudioProcessor(TeeAudioProcessor.WavFileAudioBufferSink(KakaoI.getConfig().cacheDir))
    }
    /**
     * Every focus change is reported to the audio master first. Only players whose attributes have
     * one of the two usage values checked here react to the change, and only while they hold
     * focus.
     */
    private val audioFocusHelper = AudioFocusHelper(
        context,
        attrs,
        name,
        { focusChange ->
            sendPlayerAudioFocusData(name, focusChange)
            if (attrs.usage == 1 || attrs.usage == 16) {
                getLogger().d("onAudioFocusChange: focusChange=$focusChange")
                if (!hasSomeFocus) {
                    getLogger().w("onAudioFocusChange: Player does not have any focus, do nothing.")
                } else {
                    when (focusChange) {
                        // Ducking lowers the volume without pausing. shouldDuck keeps later volume
                        // updates at the duck level.
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                            lostFocusTransiently = true
                            shouldDuck = true
                            setVolumeInternal(getFixedDuckVolume())
                        }
                        // For the first usage value the item is paused so it can resume on regain.
                        // For the other, the player stops, which also empties the queue.
                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                            lostFocusTransiently = true
                            shouldDuck = false
                            if (attrs.usage == 1) {
                                pauseInternal()
                            } else {
                                stop(reason = "Audio focus lost")
                            }
                        }
                        // Regaining focus resumes playback or consumes the queue through
                        // onForeground, but only in the foreground. In the background the resume
                        // waits for setInBackground(false).
                        AudioManager.AUDIOFOCUS_GAIN -> {
                            lostFocusTransiently = false
                            shouldDuck = false
                            if (!inBackground) {
                                onForeground()
                            }
                        }
                        else -> {
                            // Any other change, such as permanent loss, drops the focus flags and
                            // stops playback, and the queue is cleared as well.
                            hasSomeFocus = false
                            lostFocusTransiently = false
                            shouldDuck = false
                            stop(reason = "Audio focus lost")
                        }
                    }
                }
            }
        },
        looper
    )

    /**
     * Chooses a data path by URI scheme and then picks the output route. Any exception is rethrown
     * as MediaSourceItemCreationException, so callers see one failure type.
     */
    private fun createMediaSourceItem(item: T): MediaSourceItem<T> {
        val uri = Uri.parse(item.uri)
        val ssp = uri.schemeSpecificPart
        var dataSource: com.google.android.exoplayer2.upstream.DataSource? = null
        try {
            val mediaSource = when (uri.scheme) {
                "assets" -> {
                    // The scheme-specific part is itself an asset URI. The data source is opened
                    // here so that a missing asset fails before any player is built, and the
                    // factory returns that same opened instance.
                    val assetUri = Uri.parse(ssp)
                    dataSource = com.google.android.exoplayer2.upstream.AssetDataSource(context).apply {
                        open(DataSpec(assetUri))
                    }
                    ProgressiveMediaSource.Factory { dataSource!! }
                        .createMediaSource(MediaItem.fromUri(assetUri))
                }

                "android.resource" -> {
                    // The first path segment must be a numeric raw resource id. Anything else
                    // throws NumberFormatException, which is wrapped by the catch below.
                    val rawResId = uri.pathSegments[0].toInt()
                    val rawUri = RawResourceDataSource.buildRawResourceUri(rawResId)
                    dataSource = RawResourceDataSource(context).apply {
                        open(DataSpec(rawUri))
                    }
                    ProgressiveMediaSource.Factory { dataSource }
                        .createMediaSource(MediaItem.fromUri(rawUri))
                }

                "mcache" -> {
                    // Cached streams are keyed by the reader's audio item id, so items without one
                    // are rejected.
                    val songId = item.audioItemReader?.getAudioItemId()
                        ?: throw IllegalStateException("songId is not specified")

                    // Android's query decoding turns '+' into a space, so spaces are turned back
                    // into '+' before the key is handed on. An absent key becomes an empty string.
                    val ivSpec =
                        if (uri.getQueryParameter(PARAM_DECRYPTION_KEY) != null) uri.getQueryParameter(PARAM_DECRYPTION_KEY)!!
                            .replace(' ', '+')
                        else ""

                    // Rebuilds the URI without the isHttps and decryptionKey parameters, matched
                    // case-insensitively. For a repeated parameter name, only its first value is
                    // kept.
                    val countSet = uri.queryParameterNames
                        .filter { !it.equals(PARAM_ISHTTPS, true) }
                        .filter { !it.equals(PARAM_DECRYPTION_KEY, true) }
                        .fold(uri.buildUpon().clearQuery()) { builder, queryName ->
                            builder.appendQueryParameter(
                                queryName,
                                uri.getQueryParameter(queryName)
                            )
                        }
                        .build().toString()

                    // The stream cache manager turns the cache URL into a local proxy URI.
                    // Playback then reads that proxy through an ordinary HTTP data source.
                    val uriString = MelonStreamCacheManager.getInstance()
                        .convertProxyUri(
                            CacheUrlBuilder(countSet, songId)
                                .cacheEnable(true)
                                .build(),
                            ivSpec
                        )
                    val dataSourceFactory = DefaultDataSourceFactory(
                        context,
                        Util.getUserAgent(context, ""),
                        DefaultBandwidthMeter.Builder(context)
                            .build()
                    )
                    ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(uriString)))
                }
                "cid" -> {
                    val fileStreamDataSourceFactory = FileStreamDataSourceFactory()
                    ProgressiveMediaSource.Factory(fileStreamDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
                }
                else -> {
                    // A non-blank cache key is qualified with the host and the reader's source.
                    // For example, host h, source s and key k give "h:s.k", and a null source
                    // appears as "null". A blank key is passed to the media cache unchanged.
                    var cacheKey = item.audioItemReader?.cacheKey
                    val source = item.audioItemReader?.source
                    if (!cacheKey.isNullOrBlank()) {
                        cacheKey = "${uri.host}:$source.$cacheKey"
                        getLogger().d(cacheKey)
                    }
                    mediaCache.createMediaSource(uri, cacheKey)
                }
            }

            // Route priority: an explicit outputSpeaker comes first. Next is the audio master's
            // last route, used only when the item belongs to the latest dialog request and that
            // route is non-empty and active. Otherwise the route of the previous item on this
            // player is reused.
            var audioRoute = ""
            val outputSpeaker = item.outputSpeaker
            if (!outputSpeaker.isNullOrBlank()) {
                audioRoute = Inflow.parse(item.outputSpeaker).audioRoute
            } else if (item.dialogRequestId == KakaoI.getAudioMaster().lastDialogRequestId) {
                val lastRoute = KakaoI.getAudioMaster().lastAudioRoute.audioRoute
                if (lastRoute != "" && KakaoI.getSuite().isAudioRouteActive(lastRoute)) {
                    audioRoute = lastRoute
                }
            } else {
                audioRoute = lastAudioRoute
            }
            // Stored even when it is empty, so an inactive last route also clears the route that
            // the next item would inherit.
            lastAudioRoute = audioRoute

            return MediaSourceItem(
                item,
                mediaSource,
                audioRoute,
                dataSource
            )
        } catch (e: Throwable) {
            throw MediaSourceItemCreationException(e)
        }
    }

    /**
     * Builds a player with a single audio renderer, so video tracks are never rendered. The audio
     * sink runs the routable processors first, then the sound-level mediator if one exists, then
     * the optional PCM tee.
     */
    private fun createPlayer(item: MediaSourceItem<T>): ExoPlayer {
        val audioProcessors = mutableListOf<com.google.android.exoplayer2.audio.AudioProcessor>()
        val audioRoutableAudioProcessors = if (useAudioPreprocessor)
            KakaoI.getSuite().audioMaster.audioRoutables.map {
                it.value.createAudioProcessor(tag)
            }
        else {
            listOf<AudioRoutableAudioProcessor>()
        }
        routableAudioProcessors = audioRoutableAudioProcessors.toTypedArray()
        audioProcessors += audioRoutableAudioProcessors
        audioMediator?.let {
            audioProcessors += it
        }
        if (PCM_BACKUP) {
            audioProcessors += pcmBackupAudioProcessor
        }
        return ExoPlayer.Builder(context) { _, _, audioRendererEventListener, _, _ ->
            arrayOf<Renderer>(
                MediaCodecAudioRenderer(
                    context,
                    com.google.android.exoplayer2.mediacodec.MediaCodecSelector.DEFAULT,
                    false,
                    handler,
                    audioRendererEventListener,
                    com.google.android.exoplayer2.audio.DefaultAudioSink.Builder()
                        .setAudioCapabilities(com.google.android.exoplayer2.audio.AudioCapabilities.getCapabilities(context))
                        .setAudioProcessors(audioProcessors.toTypedArray())
                        .build()
                )
            )
        }.setLoadControl(
            DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    50000, 50000,
                    300, 5000
                )
                .build()
        ).build().also { exo ->
            exo.addListener(object : com.google.android.exoplayer2.Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    getLogger().d("playbackStateChanged $playbackState")
                    // A released player can still deliver queued callbacks. Comparing with the
                    // current exoPlayer stops them from changing the state of the next item.
                    if (exo != exoPlayer) {
                        getLogger().d("playbackStateChanged ignored, exo is old")
                        return
                    }
                    // Every buffering period adds to bufferingStopWatch, but the watch is stopped
                    // only at the first READY and at release.
                    if (playbackState == com.google.android.exoplayer2.Player.STATE_BUFFERING) {
                        bufferingStopWatch.resume()
                    }
                    // After the first READY, only ENDED matters. It records the end, moves to
                    // FINISHED, which posts consumeQueue, and then releases. The release runs
                    // before the next item starts because consumeQueue is posted.
                    if (isExoPlayerReady) {
                        if (playbackState == com.google.android.exoplayer2.Player.STATE_ENDED) {
                            if (isMediaSourcePrepared) {
                                item.getItem().appendCause("[:ENDED ${getPositionInternal(exo)}/${getFixedDuration()} ${exo.volume}]")
                            }
                            stoppedPosition = getPositionInternal(exo)
                            setState(State.FINISHED)
                            release()
                        }
                        return
                    }
                    when (playbackState) {
                        com.google.android.exoplayer2.Player.STATE_READY -> {
                            bufferingStopWatch.stop()
                            isExoPlayerReady = true
                            if (stateIn(State.PLAYING)) {
                                updateVolumeInternal()
                            }
                        }
                        // An ENDED that arrives before the player was ever ready releases the
                        // player without changing the state.
                        com.google.android.exoplayer2.Player.STATE_ENDED -> {
                            release()
                        }
                    }
                }

                // Any playback error releases the player and moves to FAILED through setError,
                // which starts the next queued item.
                override fun onPlayerError(error: PlaybackException) {
                    setError("Can't play ${item.getItem().uri}", error)
                }
            })
            // The false argument means ExoPlayer does not manage audio focus itself. This class
            // handles focus through audioFocusHelper.
            exo.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(item.getUsage())
                    .setContentType(item.getContentType())
                    .build(),
                false
            )
        }.let {
            it.repeatMode = 0
            it
        }
    }

    internal fun getLogger(): Timber.Tree = Timber.tag(tag)

    /**
     * The work is posted, so the queue is cleared and the player stopped on the handler thread
     * after any work already pending. With stop=false only the queue is emptied. doAfter runs
     * after both steps.
     */
    fun stop(stop: Boolean = true, force: Boolean = true, doAfter: (() -> Unit)? = null, reason: String? = null) {
        handler.post {
            queue.clear()
            if (stop) {
                stopInternal(reason ?: "QueueCleaner.clear.requestStop", force)
            }
            doAfter?.invoke()
        }
    }

    /**
     * STOPPED is set only from PLAYING, PAUSED or FAILED. Otherwise the player is still released,
     * but the state stays as it is and a log entry records why.
     */
    private fun stopInternal(reason: String, force: Boolean = true) {
        mediaSourceItem?.getItem()?.appendCause("[:STOPPED $reason]")
        release(force)
        if (stateIn(State.PLAYING, State.PAUSED, State.FAILED)) {
            setState(State.STOPPED)
        } else {
            getLogger().d("Can't stop, ($state), ${mediaSourceItem?.getItem()}")
        }
    }

    /**
     * While an item plays with a positive interval, this polls the position and sends one progress
     * event each time position / interval goes past the last reported index. For example, interval
     * 10000 and offset 25000 start at index 2, so the first event comes when the position reaches
     * 30000. Polling runs every min(100, interval) ms.
     */
    private fun doProgressReportIntervalElapsed(
        reader: AudioItemReader,
        oldState: State,
        newState: State
    ) {
        val interval = reader.getInterval()
        val offset = reader.getOffSet()
        if (interval > 0 && intervalElapsedDisposable == null) {
            // The poll starts on a fresh PLAYING, or on PAUSED when the item was started in the
            // background. The RESUME to PLAYING and PLAYING to PAUSED changes leave the poll as it
            // is, because the poll is already running.
            if (newState == State.PLAYING && oldState != State.RESUME ||
                newState == State.PAUSED && oldState != State.PLAYING
            ) {
                lastIntervalIndex = offset / interval
                intervalElapsedDisposable =
                    io.reactivex.Observable.interval(
                        0, minOf(100L, interval),
                        TimeUnit.MILLISECONDS
                    )
                        .observeOn(AndroidSchedulers.from(handler.looper))
                        .subscribe {
                            val roundIndex =
                                getPosition() / interval
                            if (roundIndex > lastIntervalIndex) {
                                getLogger().d("position : %d, index : %d", getPosition(), roundIndex)
                                KakaoI.sendEvent(
                                    Events.FACTORY.newAudioPlayerProgressReportIntervalElapsed(
                                        mediaSourceItem?.getItem()?.token,
                                        getPosition().toLong(),
                                        mediaSourceItem?.getItem()?.cause
                                    )
                                )
                                lastIntervalIndex = roundIndex
                            }
                        }
            }
        }
        // Terminal states end the poll and clear the field, so the next item can start its own
        // poll.
        if (newState == State.FINISHED || newState == State.STOPPED || newState == State.FAILED) {
            intervalElapsedDisposable?.dispose()
            intervalElapsedDisposable = null
        }
    }

    /**
     * Every routable is offered the request. any() stops at the first one that accepts, and that
     * routable must call the supplied callback to start playback. If none accepts, playback starts
     * directly.
     */
    private fun playOnHandler(thisPlayer: Player<T>, exo: ExoPlayer, cause: String, prepare: Boolean) {
        val item = thisPlayer.mediaSourceItem?.getItem()
        val isContentChannel = item is Item.PlayItem && item.isContentChannel
        // an audio routable that takes over the play request starts playback itself
        val handled = (if (useAudioPreprocessor)
            KakaoI.getSuite().audioMaster.audioRoutables.values else listOf())
            .any {
                it.play(cause, isContentChannel) {
                    playImpl(exo, cause, prepare)
                }
            }
        if (!handled) {
            playImpl(exo, cause, prepare)
        }
    }

    /**
     * Called with prepare=true for a new item and with false for a resume, where the media source
     * and volume are already in place.
     */
    internal fun playImpl(exo: ExoPlayer, cause: String, prepare: Boolean) {
        getLogger().d("exoplayer.play cause=$cause, prepare=$prepare")
        if (prepare) {
            mediaSourceItem?.getMediaSource()
                ?.also {
                    exo.setMediaSource(it)
                    exo.prepare()
                    // The player seeks to the reader's start offset only when it is positive, so
                    // offsets of 0 or below start from the beginning.
                    mediaSourceItem?.getItem()?.audioItemReader?.getOffSet()
                        ?.takeIf { offset -> offset > 0 }?.also { offset ->
                            exo.seekTo(offset)
                        }
                    isMediaSourcePrepared = true
                } ?: getLogger().e("no media source...")
        }
        exo.playWhenReady = true
        if (prepare) {
            updateVolumeInternal()
        }
        cumulativeStopWatch.resume()
    }

    /**
     * The duration reported by the reader is preferred. The player's duration is used only when
     * the reader gives 0 or less and a player exists.
     */
    private fun getFixedDuration(): Long {
        val exo = exoPlayer
        var duration = mediaSourceItem?.getItem()?.audioItemReader?.getDuration() ?: 0L
        if (duration <= 0 && exo != null) {
            try {
                duration = exo.duration
            } catch (e: Throwable) {
                getLogger().e(e)
            }
        }
        return duration
    }

    /**
     * Callable from any thread. The value is read on the handler thread while the caller blocks,
     * and when the caller is already on that thread it is read directly so it does not wait on
     * itself. The result is truncated to Int.
     */
    fun getPosition(): Int = runBlocking {
        val positionContext = if (Thread.currentThread() == handler.looper.thread) {
            coroutineContext
        } else {
            handler.asCoroutineDispatcher()
        }
        withContext(positionContext) {
            positionOrStopped()
        }.toInt()
    }

    /**
     * currentPosition is measured within the window. Subtracting the period's offset in the window
     * gives the position within the current period, and with an empty timeline the raw position is
     * used.
     */
    internal fun getPositionInternal(exo: ExoPlayer): Long {
        var position = exo.currentPosition
        val timeline = exo.currentTimeline
        if (!timeline.isEmpty) {
            position -= timeline.getPeriod(
                exo.currentPeriodIndex,
                Timeline.Period()
            )
                .positionInWindowMs
        }
        return position
    }

    /**
     * A processor is playable only in PLAYING or RESUME, and routable only when its target also
     * equals the given route. Passing a null route with FINISHED, as release does, turns every
     * processor off.
     */
    fun updateRoutables(audioRoute: String?, state: State, doAfter: (() -> Unit)? = null) {
        routableAudioProcessors?.forEach {
            it.isPlayable = state == State.PLAYING || state == State.RESUME
            it.isRoutable =
                audioRoute == it.target && (state == State.PLAYING || state == State.RESUME)
            getLogger().d("updateRoutables $tag ${it.target} ${it.isRoutable}")
        }
        doAfter?.invoke()
    }

    private fun play(exo: ExoPlayer, cause: String, prepare: Boolean) {
        handler.post {
            playOnHandler(this@Player, exo, cause, prepare)
        }
    }

    /**
     * True when the current state equals any of the given states. With no arguments it is false.
     */
    internal fun stateIn(vararg states: State) = states.any { state == it }

    /**
     * The single path for state changes. It ignores a change to the current state, then updates
     * the routables, the audio master, the cause trace, the progress poll, interval reports and
     * listeners, in that order. On FINISHED or FAILED it posts consumeQueue.
     */
    internal fun setState(state: State) {
        getLogger().d("setState: ${this@Player.state} -> $state : item ${mediaSourceItem?.getItem()}}")
        val oldState = this@Player.state
        if (oldState == state) return
        this@Player.state = state
        updateRoutables(mediaSourceItem?.getAudioRoute(), state)
        KakaoI.getAudioMaster().onAudioStateChanged()

        // append the state change to the item's cause string
        if (state != State.STOPPED) {
            // STOPPED is left out because stopInternal has already appended its own "[:STOPPED
            // reason]" entry.
            mediaSourceItem?.getItem()?.let { item ->
                val causeBuilder = StringBuilder("[:$state ")
                when (state) {
                    State.PLAYING, State.RESUME -> {
                        causeBuilder.append("prepared ").append(isExoPlayerReady)
                    }
                    State.FINISHED -> {
                        exoPlayer?.let {
                            causeBuilder.append("" + getPositionInternal(it) + "/" + getFixedDuration())
                        }
                    }
                    else -> {
                        // do nothing
                    }
                }
                val trace = causeBuilder
                    .append(" inBackground=").append(inBackground)
                    .append(", hasSomeFocus=").append(hasSomeFocus)
                    .append(", lostFocusTransiently=").append(lostFocusTransiently)
                    .append(", allow=").append(item.allowPlayInBackground)
                    .append(", inRecognizing=").append(item.inRecognizing)
                    .append("]").toString()
                item.appendCause(trace)
            }
        }

        // The one-second poll starts only when none is running and the new state is PLAYING. Every
        // other change disposes it, so PAUSED or RESUME stops reports. The baseline is reset to
        // the reader's offset and cumulative offset, so the first report starts from where the
        // item began.
        if (progressCheckingDisposable.isDisposed && state == State.PLAYING) {
            val cumulativeOffset =
                mediaSourceItem?.getItem()?.audioItemReader?.getCumulativeOffset() ?: 0
            lastPosition = mediaSourceItem?.getItem()?.audioItemReader?.getOffSet() ?: 0
            prevCumulativePlayTime = 0
            lastCumulativeOffset = cumulativeOffset

            progressCheckingDisposable =
                io.reactivex.Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.from(handler.looper))
                    .subscribeBy {
                        exoPlayer?.let {
                            if (isExoPlayerReady) {
                                val position = getPositionInternal(it)
                                val cumulativePlayTime = getCumulativePlayTime()
                                // Reports are skipped while the position has not moved, for
                                // example while stalled. The item's cumulativeOffset is updated
                                // along with each report.
                                if (lastPosition != position) {
                                    progressListeners.forEach { listener ->
                                        listener.onProgressChanged(
                                            this@Player,
                                            lastPosition,
                                            position,
                                            getFixedDuration(),
                                            prevCumulativePlayTime,
                                            cumulativePlayTime
                                        )
                                    }
                                    lastPosition = position
                                    prevCumulativePlayTime = cumulativePlayTime
                                    mediaSourceItem?.getItem()
                                        ?.cumulativeOffset = cumulativePlayTime
                                }
                            }
                        }
                    }
        } else {
            progressCheckingDisposable.dispose()
        }

        mediaSourceItem?.getItem()?.let {
            it.audioItemReader?.let { reader ->
                doProgressReportIntervalElapsed(reader, oldState, state)
            }
        }
        stateListeners.forEach {
            it.onStateChanged(this, state, oldState)
        }
        if (stateIn(State.FINISHED, State.FAILED)) {
            handler.post {
                consumeQueue()
            }
        }
    }

    /**
     * The volume is stored even when there is no ExoPlayer, so the next player created picks it up
     * in playInternal and createPlayer.
     */
    internal fun doUpdateVolume(player: Player<*>, volume: Float) {
        player.volume = volume
        player.exoPlayer?.let { exo ->
            player.getLogger().v("setVolume $volume from ${exo.volume}")
            exo.volume = volume
        }
    }

    /**
     * Stops any fade in progress first. Reaching the target volume runs doAfter at once. A
     * positive duration fades in 50 ms steps: each step moves the volume by (target − current) /
     * remaining steps. For example, 1000 ms gives 20 steps from 0 to 1 of 0.05 each, and the last
     * step lands exactly on the target.
     */
    private fun setVolumeInternal(volume: Float, duration: Long = 0, doAfter: (() -> Unit)? = null) {
        disposeVolumeChanger()
        if (this@Player.volume == volume) {
            doAfter?.invoke()
            return
        }
        // A fade that carries a completion action marks itself as a fade-out. Completion or
        // disposal of the fade clears the mark and runs the action.
        doAfter?.apply { isFadeOutGoing = true }
        if (duration <= 0) {
            doUpdateVolume(this, volume)
        } else {
            val stepCount = duration / 50
            volumeChanger = io.reactivex.Observable.intervalRange(0, stepCount, 0, 50, TimeUnit.MILLISECONDS,
                    AndroidSchedulers.from(handler.looper))
                // number of steps left, including the current one
                .map { stepCount - it }
                .doOnDispose {
                    Timber.d("volumeChanger doOnDispose() = $doAfter")
                    doAfter?.invoke()
                    isFadeOutGoing = false
                }
                .doOnComplete {
                    Timber.d("volumeChanger doOnComplete() = $doAfter")
                    doAfter?.invoke()
                    isFadeOutGoing = false
                }
                .subscribe { remainingSteps ->
                    doUpdateVolume(this, this.volume + (volume - this.volume) / remainingSteps)
                }

        }
    }

    /**
     * Taking the minimum keeps ducking from ever raising the volume above its current level.
     */
    private fun getFixedDuckVolume() =
        min(
            KakaoI.getSuite().speakerManager.streamDuckVolume,
            volume
        )

    /**
     * In the foreground the item's volume is used without a fade. In the background or while
     * ducking, the duck volume is used.
     */
    private fun updateVolumeInternal() {
        if (!inBackground && !shouldDuck) {
            setVolumeInternal(mediaSourceItem?.getFixedVolume() ?: 0f, 0, null)
        } else {
            setVolumeInternal(getFixedDuckVolume(), 0, null)
        }
    }

    /**
     * Without an audio route, an item that is not playing is only ducked. A playing item keeps
     * playing ducked when it is not forced and both the config and the item allow background play.
     * In every other case, including any item with a route, the player pauses and mutes.
     */
    private fun onBackground(force: Boolean = false) {
        if (getAudioRoute().isEmpty()) {
            if (!stateIn(State.PLAYING)) {
                setVolumeInternal(getFixedDuckVolume())
                return
            }
            if (!force) {
                if (KakaoI.getConfig().isBackgroundPlayable && mediaSourceItem?.getItem()?.allowPlayInBackground == true) {
                    setVolumeInternal(getFixedDuckVolume())
                    return
                }
            }
        }
        pauseInternal()
        setVolumeInternal(0f)
    }

    /**
     * Called when focus is regained or the app returns to the foreground. It resumes a paused item
     * or starts the queue, then restores the volume with a 1000 ms fade, or ducks if focus is
     * still shared.
     */
    private fun onForeground() {
        if (lostFocusTransiently) {
            getLogger().d("onForeground, but lostFocusTransiently is true. Do nothing.")
            return
        }
        // Only one suspend timer is kept. When it fires it clears the delay and calls this method
        // again, which then resumes normally.
        if (suspendPlayMs > 0) {
            if (suspendTimer == null || suspendTimer?.isDisposed == true) {
                suspendTimer = Single.timer(suspendPlayMs, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.from(handler.looper))
                    .subscribeBy {
                        suspendPlayMs = 0
                        onForeground()
                    }
            }
            Timber.tag(tag).d("onForeground, but need to suspend playing for $suspendPlayMs")
            return
        }
        if (stateIn(State.PAUSED)) {
            resumeInternal()
        } else if (!queue.isEmpty()) {
            consumeQueue()
        }
        if (shouldDuck) {
            setVolumeInternal(getFixedDuckVolume())
        } else {
            setVolumeInternal(mediaSourceItem?.getFixedVolume() ?: 0f, 1000)
        }
    }

    /**
     * Only PLAYING or RESUME can pause. The state is changed before the player stops, so listeners
     * see PAUSED first, and play time stops counting.
     */
    private fun pauseInternal() {
        try {
            if (stateIn(State.PLAYING, State.RESUME)) {
                setState(State.PAUSED)
                exoPlayer?.playWhenReady = false
                cumulativeStopWatch.suspend()
            } else {
                getLogger().w("Can't pause, cause of not PLAYING ($state), ${mediaSourceItem?.getItem()}")
            }
        } catch (e: Throwable) {
            getLogger().e(e)
        }
    }

    /**
     * Focus is requested again before resuming. A true result means focus was obtained, and only
     * then does the state move through RESUME to PLAYING and playback restart without a new
     * prepare.
     */
    private fun resumeInternal() {
        val item = mediaSourceItem?.getItem()
        if (item != null && stateIn(State.PAUSED)) {
            val blocked = requestAudioFocus()
            if (blocked) {
                setState(State.RESUME)
                setState(State.PLAYING)
                exoPlayer?.let {
                    play(it, "resumeInternal", false)
                }
            } else {
                getLogger().w("Can't resume, cause of requesting focus failed (%s), %s", state, item)
            }
        } else {
            getLogger().w("Can't resume, cause of not PAUSED (%s), %s", state, item)
        }
    }

    private fun setInBackgroundOnHandler(inBackground: Boolean, force: Boolean) {
        // Acts when the flag changes, and also when it is unchanged but the state does not yet
        // match it. That lets a repeated call pause a player that is still running in the
        // background, or restart one that is idle in the foreground.
        if (this.inBackground != inBackground ||
            !(if (inBackground) stateIn(
                    State.PAUSED,
                    State.STOPPED,
                    State.FINISHED
                ) else stateIn(
                State.PLAYING,
                State.RESUME
            ))
        ) {
            getLogger().d("setInBackgroundInternal: inBackground=$inBackground")
            this.inBackground = inBackground
            if (inBackground) {
                onBackground(force)
            } else {
                onForeground()
            }
        }
    }

    /**
     * Tears down the current ExoPlayer and its data source, gives up focus, and turns the
     * routables off. Setting exoPlayer to null makes late callbacks from the old player be
     * ignored. With stop=false the play-time watch keeps its value instead of being reset.
     */
    private fun release(stop: Boolean = true) {
        exoPlayer?.let { player ->
            if (isExoPlayerReady) {
                stoppedPosition = getPositionInternal(player)
            }
            try {
                mediaSourceItem?.close()
                player.stop()
                player.release()
            } catch (e: Throwable) {
                getLogger().e(e)
            }
        }
        abandonAudioFocus()
        exoPlayer = null
        updateRoutables(null, State.FINISHED) {
            routableAudioProcessors = null
        }
        isExoPlayerReady = false
        if (stop) {
            cumulativeStopWatch.reset()
        } else {
            cumulativeStopWatch.stop()
        }
        bufferingStopWatch.stop()
    }

    /**
     * Does nothing while an item is PLAYING or PAUSED. Otherwise it plays the head and removes it
     * from the queue. Finished or failed items trigger this again through setState, so the queue
     * drains one item at a time.
     */
    private fun consumeQueue() {
        getLogger().d("")
        getLogger().d("queue size ${queue.size}, state $state")
        if (queue.isNotEmpty()) {
            if (stateIn(State.PLAYING, State.PAUSED)) {
                return
            }
            val head = queue.peek()
            if (head != null) {
                playInternal(head)
                queue.remove()
                // repeat the alarm unless it failed
                if (head is AlarmItem && head.exception == null && queue.isEmpty() && head is Cloneable) {
                    try {
                        // A cloneable alarm that is the last item and has no recorded exception
                        // queues a copy of itself with repeatCount increased by one. It therefore
                        // repeats after each finish until stop clears the queue or the item
                        // records an exception.
                        val copy = head.copy()!!.apply {
                            this.repeatCount = head.repeatCount + 1
                        }
                        @Suppress("UNCHECKED_CAST")
                        queue.add(copy as T)
                    } catch (e: RuntimeException) {
                    }
                }
            }
        }
    }

    /**
     * Any earlier item is stopped first. The new player starts with the item's volume, and the
     * state becomes PAUSED when the player is in the background or focus is refused, otherwise
     * PLAYING, in which case playback is posted. Any failure ends in setError.
     */
    private fun playInternal(item: T) {
        try {
            getLogger().d("$item")
            bufferingStopWatch.reset()
            if (state != State.IDLE) {
                stopInternal(
                    "play new item(${item.token}), state $state"
                )
            }
            if (item is Item.PlayItem && item.isContentChannel) {
                latestContentChannelItem = item
            }
            mediaSourceItem = createMediaSourceItem(item).also {
                volume = it.getFixedVolume()
            }
            // Positions before the first READY fall back to this value, so the reader's positive
            // start offset is used and anything else becomes 0.
            stoppedPosition = item.audioItemReader?.offSet?.takeIf { it > 0 } ?: 0
            exoPlayer = createPlayer(mediaSourceItem!!).apply {
                setVolume(volume)
            }
            setState(
                if (inBackground || !requestAudioFocus()) {
                    State.PAUSED
                } else {
                    State.PLAYING
                }
            )
            if (this@Player.stateIn(State.PLAYING)) {
                exoPlayer?.let {
                    play(it, "playInternal", true)
                }
            }
        } catch (e: Throwable) {
            getLogger().e(e)
            setError("Can't play ${item.uri}$e", e)
        }
    }

    /**
     * Dialog-channel items ask for transient focus, and other items ask for the gain that matches
     * the attributes. The result becomes the cached flag, and ducking and transient-loss state are
     * reset.
     */
    private fun requestAudioFocus(): Boolean {
        if (hasSomeFocus) {
            return true
        }

        getLogger().d("requestAudioFocus")
        return if (isDialogChannel()) {
            audioFocusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } else {
            audioFocusHelper.requestFocus(
                AudioFocusHelper.focusGainOf(attrs)
            )
        }.also {
            hasSomeFocus = it
            lostFocusTransiently = false
            shouldDuck = false
        }
    }

    private fun abandonAudioFocus() {
        if (hasSomeFocus) {
            getLogger().d("abandonAudioFocus")
            audioFocusHelper.abandonFocusWithDelay()
            hasSomeFocus = false
            lostFocusTransiently = false
            shouldDuck = false
        }
    }

    /**
     * True only for the first of the two usage values checked in the focus callback, and only when
     * the current item is a dialog-channel play item.
     */
    private fun isDialogChannel(): Boolean {
        return attrs.usage == 1 &&
                getItem()?.let { it is Item.PlayItem && it.isDialogChannel } ?: false
    }

    /**
     * The player's name is upper-cased and looked up as an AudioMaster.PlayerType. A name with no
     * matching type is logged and nothing is sent.
     */
    private fun sendPlayerAudioFocusData(name: String, focusChange: Int) {
        getLogger().d("sendPlayerAudioFocusData() $name, $focusChange")

        try {
            AudioMaster.PlayerType.valueOf(name.uppercase(Locale.ROOT)).also {
                KakaoI.getAudioMaster().subjectPlayerAudioFocus.onNext(
                    AudioMaster.PlayerAudioFocusData(
                        it,
                        focusChange,
                        getAudioRoute()
                    )
                )
            }
        } catch (e: IllegalArgumentException) {
            getLogger().e("sendPlayerAudioFocusData() IllegalArgumentException $e")
        }
    }

    /**
     * Play time accumulated over the current item, plus its initial cumulative offset.
     */
    fun getCumulativePlayTime(): Long {
        // lastCumulativeOffset is the reader's cumulative offset captured when polling started, so
        // play time carries on across items that resume earlier playback.
        return cumulativeStopWatch.time + lastCumulativeOffset
    }

    fun getBufferingTime(): Long {
        return bufferingStopWatch.time
    }

    /**
     * The mediator is added to the processor chain only of players created after this call.
     */
    fun initSoundLevelMeasurer() {
        audioMediator = AudioMediator(this, handler.looper)
    }

    /**
     * Returns -1 while no ExoPlayer exists.
     */
    fun getAudioSessionId(): Int {
        return exoPlayer?.audioSessionId ?: -1
    }

    fun isOngoing(): Boolean {
        return state.isRunning || queue.isNotEmpty()
    }

    /**
     * Does nothing beyond logging when no item is loaded. Otherwise it records the cause,
     * releases, and sets FAILED, which starts the next queued item. Exceptions raised here are
     * logged instead of being thrown.
     */
    internal fun setError(message: String, cause: Throwable? = null) {
        try {
            mediaSourceItem?.getItem()?.let { item ->
                item.appendCause("[:SET_ERROR $message ${ThrowableUtils.getExceptionMessageDetail(cause)}]")
                item.setExceptionUnlessTried(cause)

                release()
                setState(State.FAILED)
            }
            getLogger().e(cause, message)
        } catch (e: Exception) {
            getLogger().e(e)
        }
    }

    fun disposeVolumeChanger() {
        Timber.d("disposeVolumeChanger()")
        volumeChanger.dispose()
        isFadeOutGoing = false
    }

    @Keep
    fun getItem(): T? = mediaSourceItem?.getItem()

    @Keep
    fun getState() = state

    @Keep
    fun getSoundLevelMeasurer() = soundLevelMeasurer

    fun getLatestContentChannelItem() = latestContentChannelItem

    /**
     * Reapplies the item or duck volume without a fade, for example after the stream volume
     * changes.
     */
    fun onVolumeChanged() = handler.post {
        updateVolumeInternal()
    }

    /**
     * Runs on the handler. With prepare=false the queue is consumed right away. With prepare=true
     * the item only waits until a later finish, failure or foreground call consumes the queue.
     */
    fun play(item: T, behavior: Behavior, prepare: Boolean) = handler.post {
        getLogger().d("PlayTask $behavior, $item, $prepare")
        when (behavior) {
            Behavior.REPLACE_ALL -> {
                clearQueueAndAdd(this, item)
                stopInternal("PlayTask.run.${behavior.name}, ${item.token}")
            }
            Behavior.ENQUEUE -> {
                queue.add(item)
            }
            Behavior.REPLACE_ENQUEUED -> {
                clearQueueAndAdd(this, item)
            }
        }
        if (!prepare) {
            consumeQueue()
        }
    }

    /**
     * Listeners hear about each displaced queued item before the queue is cleared.
     */
    private fun clearQueueAndAdd(player: Player<T>, item: T) {
        player.queue.forEach { oldItem ->
            player.itemReplaceListeners.forEach {
                it.onItemReplaced(
                    player,
                    oldItem,
                    item
                )
            }
        }
        player.queue.clear()
        player.queue.add(item)
    }

    internal fun cancelSuspendForeground() {
        suspendTimer?.takeIf { !it.isDisposed }?.dispose()
        suspendPlayMs = 0
    }

    /**
     * Replaces any pending suspend. The delay takes effect the next time onForeground runs.
     */
    internal fun suspendForeground(suspendMs: Long) {
        cancelSuspendForeground()
        suspendPlayMs = suspendMs
    }

    fun resume() = handler.post {
        resumeInternal()
    }

    /**
     * Stores the target on the item as well as seeking, so the requested position is kept even
     * when no ExoPlayer exists.
     */
    fun seekTo(msec: Long) = handler.post {
        mediaSourceItem?.getItem()?.position = msec
        exoPlayer?.seekTo(msec)
    }

    /**
     * Posted to the front of the queue, so the background change is handled before play tasks that
     * are already pending.
     */
    fun setInBackground(inBackground: Boolean, force: Boolean) {
        handler.postAtFrontOfQueue {
            setInBackgroundOnHandler(inBackground, force)
        }
    }

    /**
     * Unlike most calls, this one runs on the caller's thread instead of being posted to the
     * handler.
     */
    fun clearQueue() = queue.clear()

    /**
     * Also not posted. It reroutes the current item's processors right away and sets the route
     * that the next item inherits.
     */
    fun setAudioRoute(value: String) {
        mediaSourceItem?.let {
            it.setAudioRoute(value)
            updateRoutables(value, state)
        }
        lastAudioRoute = value
    }

    @Keep
    fun addStateListener(stateListener: StateListener<T>) = stateListeners.add(stateListener)

    @Keep
    fun removeStateListener(stateListener: StateListener<T>) = stateListeners.remove(stateListener)

    fun addProgressListener(progressListener: ProgressListener<T>) = progressListeners.add(progressListener)
    fun addItemReplaceListener(itemReplaceListener: ItemReplaceListener<T>) =
        itemReplaceListeners.add(itemReplaceListener)

    fun setVolume(volume: Float, duration: Long, doAfter: (() -> Unit)? = null) = handler.post {
        setVolumeInternal(volume, duration, doAfter)
    }

    fun isFadeOutGoing() = isFadeOutGoing

    fun getAudioRoute(): String = mediaSourceItem?.getAudioRoute() ?: ""

    fun setFadeOutGoing(isFadeOutGoing: Boolean) {
        this.isFadeOutGoing = isFadeOutGoing
    }

    companion object {
        const val DEFAULT_TARGET = ""

        private val HLS_EXTENSIONS = arrayOf("", "")

        @JvmStatic
        fun isHlsExtension(extension: String?) = org.apache.commons.io.FilenameUtils.isExtension(extension, *HLS_EXTENSIONS)

        private const val PARAM_DECRYPTION_KEY = "decryptionKey"
        private const val PARAM_ISHTTPS = "isHttps"

        /**
         * System properties set the cache directory, a "media" folder under the configured cache
         * dir, along with logging options, before the stream cache manager starts. A failure to
         * start is logged rather than thrown.
         */
        @JvmStatic
        fun startMelonCacheProxy() {
            System.setProperty("KEY_CACHE_PATH", File(KakaoI.getConfig().cacheDir, "media").absolutePath)
            System.setProperty("KEY_CACHE_SIZE", "")
            System.setProperty("KEY_LOG_ON", "false")
            System.setProperty("KEY_LOG_LEVEL", "2")

            try {
                MelonStreamCacheManager.getInstance().startCaching()
            } catch (e: Throwable) {
                Timber.tag("Player").e(e)
            }
        }

        @JvmStatic
        fun stopMelonCacheProxy() {
            MelonStreamCacheManager.getInstance().stopCaching()
        }
    }

}
