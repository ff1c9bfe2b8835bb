/*
 * Fills Tiara page metadata from the current media item and may ask the activity for domain agent
 * contents. The activity's lastBotId, lastSourceId and lastIsContentsList fields work as a cache
 * shared across calls. A request goes out only when one of these three values differs from the
 * cache.
 */
package com.kakao.i.connect.main.player

import android.support.v4.media.MediaMetadataCompat
import com.kakao.i.connect.Tiara

internal class PageMetaUpdate(
    private val mediaId: String,
    private val activity: MediaPlayerActivity,
    private val metadata: MediaMetadataCompat
) : (Tiara.Event.MetaData) -> Unit by({
    with(it) {
        id = mediaId
        type = activity.latestWakeupType
        with(metadata) {
            provider = getString("PlayBody.botName")
            // This block runs only when a bot id exists; with a null bot id, providerId becomes
            // null and no request is made.
            providerId = getString("PlayBody.botId")?.also { botId ->
                val source = getString("Player.source")
                // For example, with the same bot and source but a list flag that changes from
                // false to true, the check below sends a request.
                val isContentsList = getString("SHOW_CONTENT_LIST").isContentsList()
                // Only re-request the domain agent contents when bot, source or list mode changed
                if (isContentsList != activity.lastIsContentsList ||
                    botId != activity.lastBotId ||
                    source != activity.lastSourceId
                ) {
                    activity.requestDomainAgentContents(botId, source, isContentsList)
                    // The cache is written only after the request call returns, so if that call
                    // throws, the next update still sees a change and asks again.
                    activity.lastBotId = botId
                    activity.lastSourceId = source
                    activity.lastIsContentsList = isContentsList
                }
            }
        }
    }
})
