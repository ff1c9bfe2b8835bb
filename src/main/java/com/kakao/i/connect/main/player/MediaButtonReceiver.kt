/*
 * Handles media button broadcasts. When the suite's media session and its controller both exist,
 * the key event goes to that controller. Otherwise a press of play/pause, play, next or previous
 * becomes a PlaybackController play command sent through the KakaoI client. After a successful
 * send, NotificationService is started as a foreground service, but only while the app is in the
 * foreground. Any other intent is logged and ignored.
 */
package com.kakao.i.connect.main.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import com.kakao.i.KakaoI
import com.kakao.i.connect.util.AppUtils
import com.kakao.i.mediasession.NotificationService
import com.kakao.i.message.Events
import timber.log.Timber

class MediaButtonReceiver : BroadcastReceiver() {
    /**
     * Returns early when the client reports a failed send, so the notification service starts only
     * after the command is accepted.
     */
    private fun tryToPlay(context: Context) {
        val kakaoIClient = KakaoI.getKakaoIClient()
        val request = Events.FACTORY.newPlaybackControllerPlayCommanded(false)
        val success = kakaoIClient.send(request)
        if (!success) {
            return
        }
        try {
            // Starting the service is skipped while the app is in the background.
            if (!AppUtils.isAppInForeground(context)) {
                return
            }
            ContextCompat.startForegroundService(context, Intent(context, NotificationService::class.java))
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }

    }

    /**
     * Only key-down events count, so one press makes one request rather than one for the down and
     * one for the up. Next and previous are also treated as play.
     */
    private fun wantsToPlay(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val keyCode = event.keyCode
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
            ) {
                return true
            }
        }
        return false
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Requires the media-button action and a key event extra. Any other intent falls through
        // to the warning below.
        if (intent != null && Intent.ACTION_MEDIA_BUTTON == intent.action && intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
            val keyEvent = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            // Without an active media session controller, fall back to a play command
            (
                KakaoI.getSuite().mediaSessionManager.mediaSession
                    ?.let { it.controller?.dispatchMediaButtonEvent(keyEvent) }
                    ?: let {
                        // Reached when there is no session or the session has no controller, since
                        // either case makes the left side null.
                        Timber.tag(TAG).i("Received keyEvent = $keyEvent")
                        // A null key event gives false through the elvis default.
                        val shouldPlay = keyEvent?.run { wantsToPlay(this) }?.equals(true)
                            ?: false
                        if (shouldPlay) {
                            Timber.tag(TAG).i("Request PlaybackController.Play command by $keyEvent")
                            tryToPlay(context)
                        }
                    }
                )
            return
        }
        Timber.tag(TAG).w("Ignore unsupported intent: $intent")
    }

    companion object {
        private const val TAG = "MediaButtonReceiver"
    }
}
