/*
 * Mirrors the shared audio player's content playback into an Android media session and turns
 * controller and media-button commands back into playback events. Player state and progress
 * listeners registered in init feed onStateChanged and onProgressChanged, which go through
 * updatePlayerInfo to either finishSession or updateSession; updateSession pushes metadata,
 * allowed actions and playback state. A session is created only when a content-channel item is
 * ongoing and none exists, and finishSession tears it down, cancels any idle alarm and notifies
 * the registered callbacks. Pausing while not ongoing arms an alarm whose broadcast finishes the
 * session if the same item is still not ongoing when it fires.
 */
package com.kakao.i.mediasession

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import com.kakao.i.KakaoI
import com.kakao.i.master.Item.PlayItem
import com.kakao.i.master.Player
import com.kakao.i.message.Events
import com.kakao.i.message.RequestBody
import java.util.EnumSet
import java.util.concurrent.TimeUnit
import com.jakewharton.rxrelay2.PublishRelay
import timber.log.Timber

/**
 * Construction alone starts tracking, because init registers the player listeners and both
 * broadcast receivers; the notification service is started or stopped only when a
 * notificationProvider is given.
 */
class MediaSessionManager @Keep @JvmOverloads constructor(
  val context: Context,
  @get:Keep override val notificationProvider: MediaNotificationProvider? = null,
  private val mediaControlOption: MediaControlOption? = null
) : IMediaSessionManager {
  /**
   * Lazy, so the system service is fetched only when an idle alarm is first armed or cancelled.
   */
  private val alarmManager by lazy { context.getSystemService(Context.ALARM_SERVICE) as AlarmManager }
  /**
   * One callback instance serves every session created here and is also called directly by the
   * becoming-noisy receiver.
   */
  private val sessionCallback = MediaSessionCallback()
  /**
   * Reused across updates; each update sets both state and actions again before building.
   */
  private val playbackStateBuilder = PlaybackStateCompat.Builder()
  private val sessionStateCallbacks = mutableSetOf<SessionStateChangeCallback>()
  /**
   * 15 * 60 * 1000 = 900,000 ms, i.e. 15 minutes. It is read only when an alarm is armed, so
   * changing it does not move an alarm already set.
   */
  private var finishSessionTimeInMills = 15 * 60 * 1000L

  @get:Keep
  override var mediaSession: MediaSessionCompat? = null
    private set
  /**
   * Together with currentAudioUri this identifies the item whose metadata was last written;
   * updateSession rewrites metadata only when either one differs.
   */
  private var currentAudioId: String? = null
  private var currentAudioUri: String? = null
  /**
   * Topic of the last created session or metadata change, compared by isTopicChanged;
   * finishSession resets it to null.
   */
  private var oldTopic: String? = null
  /**
   * Non-null only while an idle alarm is armed; cleared when the alarm fires or when finishSession
   * cancels it.
   */
  private var finishSessionTimerPendingIntent: PendingIntent? = null
  private var playbackEventRelay: PublishRelay<RequestBody> = PublishRelay.create()

  init {
    val audioPlayer = KakaoI.suite.audioPlayer

    audioPlayer.player?.addStateListener(object : Player.StateListener<PlayItem> {
      override fun onStateChanged(player: Player<PlayItem>, newState: Player.State, oldState: Player.State) {
        this@MediaSessionManager.onStateChanged(player, newState)
      }
    })
    audioPlayer.player?.addProgressListener(object : Player.ProgressListener<PlayItem> {
      override fun onProgressChanged(player: Player<PlayItem>, currentPosition: Long, fromPosition: Long,
                                     progressedPosition: Long, bufferingPosition: Long, duration: Long) {
        this@MediaSessionManager.onProgressChanged(player)
      }
    })

    // throttleFirst passes the first event in each 1000 ms window and drops the rest, so three
    // presses 200 ms apart send one event.
    playbackEventRelay.throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
      KakaoI.sendEvent(it)
    }

    // Receives the idle alarm set in onStateChanged; the itemUri extra must match the current
    // item, so an alarm armed for an earlier item does not end a session for a newer one.
    val finishSessionReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context?, intent: Intent?) {
        finishSessionTimerPendingIntent = null
        val currentItem = audioPlayer.player?.getItem()
        val itemUri = intent?.getStringExtra("itemUri") ?: ""
        if (audioPlayer.player?.isOngoing() == false && itemUri == currentItem?.uri) {
          updatePlayerInfo(currentItem, audioPlayer.player!!, State.FINISH)
        }
      }
    }

    // On API 33 and above the receiver export flag is passed explicitly; older versions use the
    // overload without it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(finishSessionReceiver, IntentFilter(FINISH_SESSION), Context.RECEIVER_NOT_EXPORTED)
    } else {
      context.registerReceiver(finishSessionReceiver, IntentFilter(FINISH_SESSION))
    }

    // When audio output becomes noisy, e.g. headphones are unplugged, content is paused through
    // the same path as a controller pause, but only if content is playing.
    val becomingNoisyReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context?, intent: Intent?) {
        if (KakaoI.suite.audioMaster.isContentPlaying) {
          sessionCallback.onPause()
        }
      }
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(becomingNoisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY), Context.RECEIVER_NOT_EXPORTED)
    } else {
      context.registerReceiver(becomingNoisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
    }
  }

  private fun createSession() {
    // From API 31 an immutable broadcast PendingIntent is given for media buttons; below that null
    // leaves the media-button receiver to the library.
    val mediaButtonIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      PendingIntent.getBroadcast(context, 0, Intent(Intent.ACTION_MEDIA_BUTTON), PendingIntent.FLAG_IMMUTABLE)
    } else {
      null
    }


    KakaoIMediaLogger.i("media session created $this $notificationProvider")
    // Activated at once so controllers can find the session as soon as it exists.
    mediaSession = MediaSessionCompat(context, "DemoAudioSession", null, mediaButtonIntent).apply {
      setCallback(sessionCallback)
      setFlags(3)
      setActive(true)
    }
  }

  /**
   * A null topic always counts as changed. Otherwise the topic must differ from oldTopic and not
   * be listed: "music" then "news" gives false, "music" then "radio" gives true.
   */
  private fun isTopicChanged(topic: String?): Boolean {
    if (topic == null) {
      return true
    }
    return oldTopic != topic && topic !in TOPIC_FEEDBACK_ENABLED
  }

  /**
   * Progress ticks only refresh content-channel items that carry content metadata; others are
   * ignored here.
   */
  private fun onProgressChanged(player: Player<PlayItem>) {
    val item = player.getItem() as PlayItem
    if (item.audioItemReader?.contentMeta == null) {
      return
    }

    if (item.isContentChannel) {
      // Each tick rebuilds the playback state with the current position; metadata is rewritten
      // only if the item's id or uri changed.
      updatePlayerInfo(item, player, State.valueOf(player.getState()))
    }
  }

  private fun onStateChanged(player: Player<PlayItem>, state: Player.State) {
    val supportedStates = EnumSet.of(
      Player.State.PLAYING,
      Player.State.PAUSED,
      Player.State.FINISHED,
      Player.State.STOPPED
    )

    val item = player.getItem()
    // This check runs before the state filter, so a non-content item ends the session whatever the
    // new state is.
    if (item?.audioItemReader?.contentMeta == null || !item.isContentChannel) {
      finishSession()
      return
    }

    if (state !in supportedStates) {
      return
    }

    if (player.getItem() == null) {
      updatePlayerInfo(null, player, State.FINISH)
      return
    }

    // STOPPED maps to PAUSED, so a stop takes the paused branch below and can arm the idle alarm.
    val parameters = State.valueOf(player.getState())
    Timber.tag("zzzz").d("onStateChanged($state, $mediaSession, ${player.isOngoing()})")
    var isNewSession = false
    // A session is created only while the player is ongoing; without one, updateSession returns
    // early, so paused or finished events before creation change nothing.
    if (mediaSession == null && player.isOngoing()) {
      // 시작
      createSession()
      isNewSession = true
    }
    when (parameters) {
      State.PLAYING -> {
        updatePlayerInfo(item, player, parameters, isNewSession)
      }
      State.PAUSED -> {
        updatePlayerInfo(item, player, parameters, isNewSession)
        // The alarm is armed only when playback is not ongoing and a session exists to finish.
        if (!player.isOngoing() && mediaSession != null) {
          // 일시정지 상태가 일정 시간 지속되면 미디어 세션을 종료하도록 알람을 설정한다.
          val key = Intent(FINISH_SESSION).putExtra("itemUri", item.uri)
          // FLAG_CANCEL_CURRENT with the fixed request code 1 cancels the earlier intent for this
          // action, so each new pause restarts the timer instead of adding a second one;
          // FLAG_IMMUTABLE exists only from API 23.
          val flag =
            PendingIntent.FLAG_CANCEL_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
          finishSessionTimerPendingIntent = PendingIntent.getBroadcast(context, 1, key, flag)?.also {
            // RTC uses wall-clock time and does not wake the device; by default it fires 900,000
            // ms after the pause.
            alarmManager.set(
              AlarmManager.RTC,
              System.currentTimeMillis() + finishSessionTimeInMills,
              it
            )
          }
        }
      }
      State.FINISH -> {
        if (!player.isOngoing()) {
          updatePlayerInfo(item, player, State.FINISH, isNewSession)
        }
      }
    }

    // Started after the first update, so the session already holds metadata and state when the
    // service starts.
    if (isNewSession && notificationProvider != null) {
      startNotiService()
    }
  }

  private fun startNotiService() {
    // ContextCompat chooses startForegroundService or startService by API level.
    ContextCompat.startForegroundService(context, Intent(context, NotificationService::class.java))
  }

  private fun stopNotiService() {
    context.stopService(Intent(context, NotificationService::class.java))
  }

  /**
   * A null item does nothing; FINISH ends the session, and any other state forwards the player's
   * current position.
   */
  private fun updatePlayerInfo(item: PlayItem?, player: Player<PlayItem>, parameters: State, isNewSession: Boolean = false) {
    KakaoIMediaLogger.v("updatePlayerInfo $parameters $item")
    if (item != null) {
      when (parameters) {
        State.FINISH -> {
          KakaoIMediaLogger.d("State FINISH -> finishSession")
          finishSession()
        }
        else -> {
          updateSession(item, player.getPosition().toLong(), parameters, isNewSession)
        }
      }
    }
  }

  private fun updateSession(item: PlayItem, currentPositionMs: Long, state: State, isNewSession: Boolean = false) {
    // Updates arriving before createSession or after finishSession are dropped here.
    val session = mediaSession ?: return
    val audioItemId = item.audioItemReader?.audioItemId
    val audioItemUri = item.uri
    val isNewAudio = !(audioItemId == currentAudioId && audioItemUri == currentAudioUri)
    if (isNewAudio) {
      // Without content metadata nothing is written, but the id and uri below are still recorded
      // as current.
      item.audioItemReader?.contentMeta?.let { meta ->
        session.setMetadata(
          MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, audioItemId)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, meta.subtitle)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, meta.title)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, meta.image)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.audioItemReader!!.duration)
            .putString("Player.source", item.audioItemReader!!.source)
            .putString("PlayBody.topic", item.topic)
            .putString("PlayBody.botId", item.botId)
            .putString("PlayBody.botName", item.botName)
            .putString("dialogRequestId", item.dialogRequestId)
            .putString(
              "SHOW_CONTENT_LIST", item.controllable?.firstOrNull { "SHOW_CONTENT_LIST" == it }
            )
            .build()
        )
      }
      currentAudioId = audioItemId
      currentAudioUri = audioItemUri
    }

    // Each controllable string becomes one action bit and the bits are ORed; unknown strings add
    // 0, and a null or empty list gives 0. ["PLAY", "PAUSE", "SEEK"] gives ACTION_PLAY |
    // ACTION_PAUSE | ACTION_SEEK_TO.
    val playbackActions = item.controllable?.map { controllable ->
      when (controllable) {
        "RESUME" -> PlaybackStateCompat.ACTION_PLAY
        "PREV" -> PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        "PAUSE" -> PlaybackStateCompat.ACTION_PAUSE
        "STOP" -> PlaybackStateCompat.ACTION_STOP
        "NEXT" -> PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        "PLAY" -> PlaybackStateCompat.ACTION_PLAY
        "SEEK" -> PlaybackStateCompat.ACTION_SEEK_TO
        else -> 0L
      }
    }?.reduceRightOrNull { a, b -> a or b } ?: 0L

    val playbackState = when (state) {
      State.PLAYING -> PlaybackStateCompat.STATE_PLAYING
      State.PAUSED -> PlaybackStateCompat.STATE_PAUSED
      // Reached from onSeekTo, which passes the mapped state straight to updateSession without
      // going through updatePlayerInfo.
      State.FINISH -> PlaybackStateCompat.STATE_NONE
    }

    playbackStateBuilder.setState(playbackState, currentPositionMs, 1.0F)
    session.setPlaybackState(playbackStateBuilder.setActions(playbackActions).build())

    // A new session fires onSessionCreated, otherwise new audio fires onMetadataChanged; both are
    // posted to the main thread, and oldTopic is updated only after isTopicChanged has compared
    // against it.
    if (isNewSession) {
      session.controller.metadata.getString("PlayBody.topic").let { topic ->
        val isTopicChanged = isTopicChanged(topic)
        sessionStateCallbacks.forEach { callback ->
          AndroidSchedulers.mainThread().scheduleDirect {
            callback.onSessionCreated(session, session.controller.metadata, isTopicChanged)
          }
        }
        oldTopic = topic
      }
    } else if (isNewAudio) {
      session.controller.metadata.getString("PlayBody.topic").also { topic ->
        val isTopicChanged = isTopicChanged(topic)
        sessionStateCallbacks.forEach { callback ->
          AndroidSchedulers.mainThread().scheduleDirect {
            callback.onMetadataChanged(session.controller.metadata, isTopicChanged)
          }
        }
        oldTopic = topic
      }
    }
  }

  @Keep
  override fun addSessionStateChangeCallback(callback: SessionStateChangeCallback) {
    sessionStateCallbacks.add(callback)
  }

  /**
   * Also called by state changes and by the idle alarm path. With no session, release is skipped,
   * but callbacks still get onSessionFinished and the service is still stopped.
   */
  override fun finishSession() {
    finishSessionTimerPendingIntent?.let {
      alarmManager.cancel(it)
      finishSessionTimerPendingIntent = null
    }
    mediaSession?.release()
    mediaSession = null
    oldTopic = null
    currentAudioId = null

    sessionStateCallbacks.forEach {
      AndroidSchedulers.mainThread().scheduleDirect { it.onSessionFinished() }
    }
    if (notificationProvider != null) {
      stopNotiService()
    }
    KakaoIMediaLogger.i("media session finished")
  }

  /**
   * True whenever a session exists.
   */
  fun isMediaPlaying(): Boolean {
    return mediaSession?.controller != null
  }

  @Keep
  override fun removeSessionStateChangeCallback(callback: SessionStateChangeCallback) {
    sessionStateCallbacks.remove(callback)
  }

  /**
   * Affects only alarms armed after this call.
   */
  @Keep
  fun setFinishSessionTimeInMills(finishSessionTimeInMills: Long) {
    this.finishSessionTimeInMills = finishSessionTimeInMills
  }

  @Keep
  enum class State {
    PLAYING,
    PAUSED,
    FINISH;

    companion object {
      /**
       * RESUME counts as playing, STOPPED as paused, and FAILED and IDLE as finished.
       */
      fun valueOf(state: Player.State): State =
        when (state) {
          Player.State.PLAYING, Player.State.RESUME -> PLAYING
          Player.State.PAUSED, Player.State.STOPPED -> PAUSED
          Player.State.FINISHED, Player.State.FAILED, Player.State.IDLE -> FINISH
        }
    }
  }

  /**
   * Commands from controllers and media buttons; most become throttled playback events rather than
   * direct player calls.
   */
  private inner class MediaSessionCallback : MediaSessionCompat.Callback() {
    override fun onPlay() {
      KakaoIMediaLogger.d("callback: play")
      // Speech is stopped first so resumed content does not overlap it; paused content resumes
      // locally, otherwise a resume event is sent.
      KakaoI.suite.audioMaster.stopSpeech()
      if (KakaoI.suite.audioMaster.contentState == Player.State.PAUSED) {
        KakaoI.suite.audioMaster.resumeContent()
      } else {
        playbackEventRelay.accept(Events.FACTORY.newPlaybackControllerResumeCommanded(false))
      }
    }

    override fun onSeekTo(position: Long) {
      KakaoIMediaLogger.d("callback: seekTo $position")

      // The session position is updated before seeking, so controllers show the new position
      // before the player reports progress.
      KakaoI.suite.audioPlayer.player?.let {
        it.getItem()?.let { item ->
          updateSession(item, position, State.valueOf(it.getState()))
        }
      }
      // Clamped to at least 1, so a seek to 0 goes to 1 ms.
      KakaoI.suite.audioMaster.seekTo(maxOf(position, 1L))
    }

    override fun onPause() {
      KakaoIMediaLogger.d("callback: pause")
      // With isOnStopImmediately, playback also stops locally; the pause event is sent either way.
      if (mediaControlOption?.isOnStopImmediately == true) {
        KakaoI.suite.audioMaster.stopContent(false)
        KakaoI.suite.audioMaster.stopSpeech()
      }
      playbackEventRelay.accept(Events.FACTORY.newPlaybackControllerPauseCommanded(false))
    }

    override fun onStop() {
      KakaoIMediaLogger.d("callback: stop")
      if (mediaControlOption?.isOnStopImmediately == true) {
        KakaoI.suite.audioMaster.stopContent(false)
        KakaoI.suite.audioMaster.stopSpeech()
      }
      playbackEventRelay.accept(Events.FACTORY.newPlaybackControllerStopCommanded(false))
    }

    override fun onSkipToNext() {
      KakaoIMediaLogger.d("callback: next")
      playbackEventRelay.accept(Events.FACTORY.newPlaybackControllerNextCommanded(false))
    }

    override fun onSkipToPrevious() {
      KakaoIMediaLogger.d("callback: prev")
      playbackEventRelay.accept(Events.FACTORY.newPlaybackControllerPreviousCommanded(false))
    }
  }

  private companion object {
    /**
     * The same action string builds the alarm intent and the receiver filter, so both must match.
     */
    const val FINISH_SESSION = "com.kakao.i.connect.FINISH_MEDIA_SESSION"
    val TOPIC_FEEDBACK_ENABLED = listOf("news", "fitness")
  }
}
