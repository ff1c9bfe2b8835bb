/*
 * Closed set of reset events; only Main records its From source.
 */
package com.kakao.i.connect.main

sealed class ResetEvent {
    enum class From { VoiceAgent, MusicAgent, Result, Translate, Dictation }

    class Main(val from: From) : ResetEvent()

    class MediaPlayer : ResetEvent()
    class Result : ResetEvent()
}
