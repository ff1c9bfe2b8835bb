/*
 * Handles a pause tap: sets the button's content description to the play label, records
 * PauseClick, then asks the delegator to pause.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.R

internal class PauseAction(
    private val activity: MediaPlayerActivity,
    private val delegator: MediaPlayerViewDelegator
) : () -> Unit by({
    activity.binding.ivPlayAndPause.contentDescription = activity.getString(R.string.cd_player_play)
    activity.trackClick(PauseClick)
    delegator.pause()
})
