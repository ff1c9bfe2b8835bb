/*
 * Connects an activity's player screen to the KakaoI media session and pushes metadata, button
 * state and playback progress to listener lambdas that the caller sets. A session state callback
 * tracks session creation, finish and metadata changes, and keeps at most one
 * MediaControllerCompat for the current session. A controller callback reports playback state
 * changes. Set the listeners before calling initialize, because initialize delivers the last
 * metadata at once. Call release to unregister. The transport methods forward to the controller
 * and do nothing while there is none.
 */
package com.kakao.i.connect.main.player

import android.app.Activity
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.kakao.i.KakaoI
import com.kakao.i.mediasession.IMediaSessionManager
import com.kakao.i.mediasession.SessionStateChangeCallback
import timber.log.Timber

class MediaPlayerViewDelegator(val activity: Activity) {

    private val mediaSessionManager: IMediaSessionManager by lazy { KakaoI.getSuite().mediaSessionManager }
    private var mediaController: MediaControllerCompat? = null
    /**
     * Last playback state seen by the controller callback. It is reset to 0 (STATE_NONE) for each
     * new controller, so that controller's first state other than NONE triggers a button update.
     */
    private var prevPlaybackState = 0

    private var onShouldUpdateButton: ((Pair<PlaybackStateCompat, String?>) -> Unit)? = null
    private var onUpdatedMetadata: ((MediaMetadataCompat) -> Unit)? = null
    private var onPlayProgress: ((Pair<Int, Int>) -> Unit)? = null
    private var onRelease: (() -> Unit)? = null

    fun setOnShouldUpdateButton(listener: (Pair<PlaybackStateCompat, String?>) -> Unit) {
        onShouldUpdateButton = listener
    }

    fun setOnUpdatedMetadata(listener: (MediaMetadataCompat) -> Unit) {
        onUpdatedMetadata = listener
    }

    fun setOnPlayProgress(listener: (Pair<Int, Int>) -> Unit) {
        onPlayProgress = listener
    }

    fun setOnRelease(listener: () -> Unit) {
        onRelease = listener
    }

    fun hasMediaSession(): Boolean {
        // Returns false when a session exists but no controller has been made yet, for example
        // after initialize(false), or when the controller has no metadata.
        return mediaSessionManager.mediaSession != null && mediaController?.metadata != null
    }

    /**
     * Registers the session state callback. When [createController] is true, a controller for the
     * current session is created right away and the last metadata is delivered.
     */
    fun initialize(createController: Boolean = true) {
        mediaSessionManager.addSessionStateChangeCallback(sessionStateCallback)
        if (createController) {
            createMediaController()
            updateMediaPlayerWithLastMetaData()
        }
    }

    fun release() {
        mediaSessionManager.removeSessionStateChangeCallback(sessionStateCallback)
        releaseMediaController()
    }

    fun isPauseOrStop(): Boolean {
        // A missing controller or playback state yields null, which is not in the list, so this
        // returns false.
        return listOf(PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_STOPPED).contains(
            mediaController?.playbackState?.state
        )
    }

    fun play() {
        mediaController?.transportControls?.play()
    }

    fun pause() {
        mediaController?.transportControls?.pause()
    }

    fun skipToNext() {
        mediaController?.transportControls?.skipToNext()
    }

    fun skipToPrevious() {
        mediaController?.transportControls?.skipToPrevious()
    }

    fun seekTo(position: Long) {
        mediaController?.transportControls?.seekTo(position)
    }

    private val sessionStateCallback: SessionStateChangeCallback = object :
        SessionStateChangeCallback {
        override fun onSessionCreated(
            session: MediaSessionCompat,
            metadata: MediaMetadataCompat,
            isForeground: Boolean
        ) {
            // Before creating a controller for the new session, the old one is dropped: its
            // callback is unregistered, the activity's controller is cleared and onRelease fires.
            mediaController?.let {
                finishMediaController()
            }
            createMediaController()
            // The metadata from the callback goes straight to the listener, while progress and
            // button state are read back from the new controller.
            callOnUpdatedMetaData(metadata)
        }

        override fun onSessionFinished() {
            // Unlike finishMediaController, this leaves the activity's media controller set, so
            // onRelease is invoked here explicitly.
            releaseMediaController()
            onRelease?.invoke()
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat, isForeground: Boolean) {
            callOnUpdatedMetaData(metadata)
        }
    }

    /**
     * The order is the metadata listener, then progress, then button state. Null metadata skips
     * only the metadata listener.
     */
    private fun callOnUpdatedMetaData(metadata: MediaMetadataCompat?) {
        metadata?.let {
            onUpdatedMetadata?.invoke(it)
        }
        updateProgress()
        updateButtonStatus()
    }

    private fun createMediaController() {
        prevPlaybackState = 0
        // With no current session nothing is assigned, so mediaController keeps its previous
        // value, which is null after a finish or release.
        mediaSessionManager.mediaSession?.apply {
            mediaController = MediaControllerCompat(activity, this).apply {
                registerCallback(mediaControllerCallback)
                MediaControllerCompat.setMediaController(activity, this)
            }
        }
    }

    private fun finishMediaController() {
        mediaController?.unregisterCallback(mediaControllerCallback)
        mediaController = null
        MediaControllerCompat.setMediaController(activity, null)
        onRelease?.invoke()
    }

    private fun releaseMediaController() {
        mediaController?.unregisterCallback(mediaControllerCallback)
        mediaController = null
    }

    private val mediaControllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            state?.let {
                val checkState = it.state
                // The button listener fires only when the state value changes, while progress is
                // pushed on every callback, for example on a position update within the same
                // PLAYING state.
                if (prevPlaybackState != checkState) {
                    updateButtonStatus()
                    prevPlaybackState = checkState
                }
                updateProgress()
                Timber.i("onPlaybackStateChanged: $checkState")
            }
        }
    }

    private fun updateButtonStatus() {
        mediaController?.playbackState?.also { state ->
            val source = mediaController?.metadata?.getString("Player.source")
            onShouldUpdateButton?.invoke(state to source)
        }
    }

    private fun updateMediaPlayerWithLastMetaData() {
        callOnUpdatedMetaData(mediaController?.metadata)
    }

    private fun updateProgress() {
        onPlayProgress?.let { cb ->
            val duration = (mediaController?.metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)?.toInt()) ?: 100
            val progress = mediaController?.playbackState?.position?.toInt() ?: 0
            cb(Pair(duration, progress))
        }
    }
}
