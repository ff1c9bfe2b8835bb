/*
 * Plays a target and creates the audio processor for it.
 */
package com.kakao.i.master

interface AudioRoutable {
    fun play(target: String, autoPlay: Boolean, customStateListener: (() -> Unit)? = null): Boolean
    fun createAudioProcessor(target: String): AudioRoutableAudioProcessor
}
