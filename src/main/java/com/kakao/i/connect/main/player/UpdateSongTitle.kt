/*
 * Shows new metadata in the player by updating the title and singer text. An AfterMeasuredListener
 * gets both the old and new titles and decides on scrolling after layout.
 */
package com.kakao.i.connect.main.player

import android.support.v4.media.MediaMetadataCompat

internal class UpdateSongTitle(
    private val metadata: MediaMetadataCompat,
    private val activity: MediaPlayerActivity
) : () -> Unit by({
    val title = metadata.description.title
    /**
     * This is read before the text changes below so the listener can tell whether the title is
     * new.
     */
    val prevSongTitle = activity.binding.tvSongTitle.text
    activity.binding.tvSongTitle.apply {
        // The listener is added before the text is set, so the layout that follows the new text
        // reaches it.
        viewTreeObserver.addOnGlobalLayoutListener(AfterMeasuredListener(this, activity, prevSongTitle, title))
    }.text = title
    activity.binding.tvSinger.text = metadata.description.subtitle
})
