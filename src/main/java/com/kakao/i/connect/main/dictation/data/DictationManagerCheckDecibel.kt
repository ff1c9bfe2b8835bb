/*
 * A suspending command that passes one audio byte chunk to the manager's decibel check.
 */
package com.kakao.i.connect.main.dictation.data

class DictationManagerCheckDecibel(
        val manager: DictationManager,
        val audioData: ByteArray
) {

    suspend operator fun invoke() {
        manager.checkDecibel(audioData)
    }

}
