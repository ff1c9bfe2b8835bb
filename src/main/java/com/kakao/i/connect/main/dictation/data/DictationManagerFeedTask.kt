/*
 * Feeds one audio chunk to the manager's dictation task. When the task is not ready, the chunk is
 * dropped rather than kept for later.
 */
package com.kakao.i.connect.main.dictation.data

class DictationManagerFeedTask(
        val manager: DictationManager,
        val audioData: ByteArray
) {

    suspend operator fun invoke() {
        manager.dictationTask.takeIf { it.isReady() }?.feed(audioData, null)
    }
}
