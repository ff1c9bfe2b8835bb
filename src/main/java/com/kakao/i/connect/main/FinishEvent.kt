/*
 * Events that end a screen, each tagged with the source that raised it.
 */
package com.kakao.i.connect.main

sealed class FinishEvent {
    enum class From { VoiceAgent }

    class MediaPlayer(val from: From) : FinishEvent()
    class Result(val from: From) : FinishEvent()
}
