/*
 * Hands one audio byte chunk to the dictation data source's write method.
 */
package com.kakao.i.connect.main.dictation.data

class DictationManagerWriteAudio(
        val manager: DictationManager,
        val audioData: ByteArray
) {

    suspend operator fun invoke() {
        val data = manager.dictationDataSource
        data.write(audioData)
    }

}
