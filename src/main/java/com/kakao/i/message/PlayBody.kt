/*
 * Playback body with an action and an audio item marked Required, plus optional channel,
 * controllable list and mood; the companion holds key names for extras.
 */
package com.kakao.i.message

import com.kakao.i.util.Required

class PlayBody : DefaultBody() {

    @get:Required
    var action: String? = null

    companion object {
        const val EXTRA_PLAY_BOT_ID = "PlayBody.botId"
        const val EXTRA_PLAY_BOT_NAME = "PlayBody.botName"
        const val EXTRA_PLAY_TOPIC = "PlayBody.topic"

    }

    @get:Required
    lateinit var audioItem: AudioItem

    var playChannel: String? = null

    var controllable: Array<String>? = null

    var mood: String? = null
}
