/*
 * Speech payload whose mood is taken from the companion's string constants. The token and url
 * getters carry Required, and the other fields are optional.
 */
package com.kakao.i.message

import com.kakao.i.util.Required
import com.google.gson.annotations.SerializedName

class SpeakBody : DefaultBody() {
    companion object {
        const val MOOD_NONE = "none"
        /**
         * Holds the same string as MOOD_NEUTRAL, so the two cannot be told apart once a mood is
         * set.
         */
        const val MOOD_DEFAULT = "neutral"

        const val MOOD_NEUTRAL = "neutral"
        const val MOOD_SADNESS = "sadness"
        const val MOOD_JOY = "joy"
        const val MOOD_ANGER = "anger"
        const val MOOD_SURPRISE = "surprise"

        const val MOOD_PROCESSING = "processing"
        const val MOOD_EXCITING = "exciting"
        const val MOOD_NETWORK_ERROR = "network.error"
        const val MOOD_BUSY = "busy"
    }

    var action: String? = null
    @get:Required
    var token: String? = null
    /**
     * Named hasWakeWord in Kotlin but written to and read from JSON as hasWuw.
     */
    @field:SerializedName("hasWuw")
    var hasWakeWord: Boolean = false
    var format: String? = null
    @get:Required
    var url: String? = null
    var text: String? = null
    var mood: String? = null
    var outputSpeaker: String? = null
}
