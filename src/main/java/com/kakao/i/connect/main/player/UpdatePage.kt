/*
 * Hands the event's pageMeta a PageMetaUpdate built from the media id, activity and metadata, so
 * that class fills the page metadata.
 */
package com.kakao.i.connect.main.player

import android.support.v4.media.MediaMetadataCompat
import com.kakao.i.connect.Tiara

internal class UpdatePage(
    private val mediaId: String,
    private val activity: MediaPlayerActivity,
    private val metadata: MediaMetadataCompat
) : (Tiara.Event) -> Unit by({
    it.pageMeta(PageMetaUpdate(mediaId, activity, metadata))
})
