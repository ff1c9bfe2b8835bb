/*
 * Defers a call to player.playImpl with the given ExoPlayer, cause and prepare flag by posting it
 * onto the player's handler rather than running it on the calling thread.
 */
package com.kakao.i.master

import com.google.android.exoplayer2.ExoPlayer

internal class PlayPostAction(
    private val player: Player<*>,
    private val thisPlay: ExoPlayer,
    private val cause: String,
    private val needToPrepare: Boolean
) : () -> Unit {
    override fun invoke() = postPlay()

    fun postPlay() {
        player.handler.post {
            player.playImpl(thisPlay, cause, needToPrepare)
        }
    }
}
