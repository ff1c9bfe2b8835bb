/*
 * Handles a play tap: hides the mini voice agent fragment, sets the button's description to the
 * pause label, records PlayClick, and then calls play on the delegator.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.R

internal class PlayAction(
    private val activity: MediaPlayerActivity,
    private val delegator: MediaPlayerViewDelegator
) : () -> Unit by({
    activity.miniVoiceAgentFragment.hide(true)
    activity.binding.ivPlayAndPause.contentDescription = activity.getString(R.string.cd_player_pause)
    activity.trackClick(PlayClick)
    delegator.play()
})
