/*
 * Reacts to ExoPlayer callbacks for one media source item on behalf of a Player. Loading changes
 * start or suspend the buffering stopwatch, and errors either restart playback from a remembered
 * offset or are reported as a failure. State changes mark the player ready or finish it.
 * retryCount and lastOffset last as long as the listener, so every error raised while it is
 * attached shares the same retry budget and resume offset.
 */
package com.kakao.i.master

import android.annotation.SuppressLint
import android.net.Uri
import com.kakao.i.util.ThrowableUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

internal class CreatePlayerListener(
    private val exoPlayer: ExoPlayer,
    private val player: Player<*>,
    private val mediaSourceItem: Player.MediaSourceItem
) : Player.d_2 {

    /**
     * Counts retries across all errors seen while playing; only values 0 to 9 pass the check, so
     * at most ten retries happen.
     */
    private var retryCount = 0
    /**
     * Stays 0 unless captured at a retried error for a non-HLS item with a positive duration; once
     * set, every later retry reuses it.
     */
    private var lastOffset: Long = 0

    override fun onLoadingChanged(isLoading: Boolean) {
        val state = exoPlayer.e()
        // 2 is the buffering state
        if (state == 2 && isLoading) {
            player.bufferingStopWatch.resume()
        } else {
            player.bufferingStopWatch.suspend()
        }
        player.logger.d("onLoadingChanged $isLoading, ${state.toStateString()}, buffering ${player.bufferingStopWatch.time} " +
                "${mediaSourceItem.item.uri}")
    }

    override fun onPlayerError(error: PlaybackException) {
        // Suspended before the retry decision, so it stops whether the error is retried or
        // reported.
        player.cumulativeStopWatch.suspend()

        val playing = player.stateIn(Player.State.PLAYING, Player.State.RESUME)
        val playbackError = error as? ExoPlaybackException
        // Because && short-circuits, retryCount grows only while playing. For example, the
        // eleventh such error sees 10 and falls through to setError.
        if (playing && retryCount++ < 10) {
            // Only errors of type 0 are retried
            if (playbackError != null && playbackError.v == 0) {
                val duration = mediaSourceItem.item.audioItemReader?.duration ?: 0L
                val isHls = Player.isHlsExtension(Uri.parse(mediaSourceItem.item.uri).path)
                // The offset is captured once. HLS items, or items with no positive duration,
                // never set it and leave item.position unchanged.
                if (!isHls && duration > 0 && lastOffset == 0L) {
                    lastOffset = player.position
                }
                if (lastOffset > 0) {
                    mediaSourceItem.item.position = lastOffset
                }
                player.logger.d("retryCount $retryCount, duration $duration, lastOffset $lastOffset")

                exoPlayer.n(false)
                player.play(exoPlayer, "onPlayerError", true)
                player.logger.e(playbackError.m())
                // Returning here skips setError, so a retried error is never reported.
                return
            }
        }
        // This is reached when the player is not playing, the retries are used up, or the error is
        // not a retryable type.
        val whatCode = playbackError?.v ?: error.d()
        val message = ThrowableUtils.getExceptionMessageDetail(error)
        return player.setError("MediaPlayer failed: what=${whatCode}, message=$message", error)
    }

    @SuppressLint("SwitchIntDef")
    override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        when (state) {
            // positionOrStopped needs this flag before it will query the live position. State 4
            // releases the player before marking it FINISHED.
            3 -> player.isExoPlayerReady = true
            4 -> {
                player.release()
                player.setState(Player.State.FINISHED)
            }
        }
        player.logger.d("onPlayerStateChanged $playWhenReady, ${state.toStateString()}")
    }

    /**
     * Used only for logging; unknown states print as "?".
     */
    private fun Int.toStateString() = when (this) {
        3 -> "READY"
        4 -> "ENDED"
        1 -> "IDLE"
        2 -> "BUFFERING"
        else -> "?"
    }
}
