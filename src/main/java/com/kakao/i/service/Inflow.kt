/*
 * Describes where voice input comes from, as a type string plus an optional target. It also
 * derives the audio route and buffer and headset capabilities from that type. Parsing reuses
 * shared instances for the fixed types and builds a new instance for mini-link strings.
 */
package com.kakao.i.service

class Inflow private constructor(
    private val type: String,
    private val target: String? = null
) {
    /**
     * Only mini-link inflows with a non-blank target route audio to that target; every other
     * inflow routes to "KAKAOI".
     */
    val audioRoute: String = if (isMiniLink() && !target.isNullOrBlank()) target else "KAKAOI"
    fun isSena() = type == SENA
    fun isVoiceRemote() = type == REMOTE_MIC
    fun isMiniLink() = type == MINI_LINK || type.startsWith(MINI_LINK_SOM)
    fun isBuiltIn() = type == SPEAKER
    fun getUseSystemBuffer() = isSena() || isBuiltIn()
    fun isHeadsetSupported() = isSena() || isBuiltIn()
    override fun toString() = "$type${if (target == null) "" else "/$target"}"

    companion object {
        const val SENA = "Sena"
        const val REMOTE_MIC = "REMOTE_MIC"
        const val MINI_LINK = "MiniLink"
        const val MINI_LINK_SOM = "MiniLinkSom"
        const val SPEAKER = "SPEAKER"

        /**
         * Null or unrecognized strings fall back to the shared built-in instance.
         */
        fun parse(inflow: String?) = when {
            inflow == SPEAKER -> builtIn
            inflow == REMOTE_MIC -> voiceRemote
            inflow == SENA -> sena
            // Both prefixes are split at the first slash, e.g. "MiniLinkSom/abc" gives type
            // "MiniLinkSom" and target "abc".
            inflow?.startsWith(MINI_LINK_SOM) == true || inflow?.startsWith(MINI_LINK) == true -> {
                val type = inflow.substringBefore("/")
                val target = inflow.substringAfter("/")
                MiniLink(type, target)
            }
            else -> builtIn
        }

        private val BuiltIn = Inflow(SPEAKER)
        private val VoiceRemote = Inflow(REMOTE_MIC)
        private val Sena = Inflow(SENA)

        fun MiniLink(type: String, target: String?) = Inflow(type, target)

        val builtIn get() = BuiltIn
        val voiceRemote get() = VoiceRemote
        val sena get() = Sena
    }
}
