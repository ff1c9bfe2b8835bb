/*
 * Lists the moods with their lowercase string values and maps a string back to its mood.
 */
package com.kakao.i.chatbot.data

enum class Mood(val value: String) {
    Anger("anger"),
    Boredom("boredom"),
    Dislike("dislike"),
    Embarrassment("embarrassment"),
    Exciting("exciting"),
    Fear("fear"),
    Joy("joy"),
    Neutral("neutral"),
    Sadness("sadness"),
    Surprise("surprise"),
    Uncertainty("uncertainty");

    companion object {
        /**
         * Built once, on first use, and keyed by each constant's value.
         */
        private val MOOD_MAP: Map<String, Mood> by lazy { values().associateBy { it.value } }

        /**
         * Null or unknown strings fall back to Neutral; the lookup is case-sensitive, so of("joy")
         * gives Joy but of("JOY") gives Neutral.
         */
        fun of(value: String?) = MOOD_MAP[value] ?: Neutral
    }

}
