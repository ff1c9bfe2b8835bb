/*
 * Finishes an upload by logging it and setting the progress to 100. It then sends a
 * dictation-uploaded event through KakaoI that carries the file's duration.
 */
package com.kakao.i.connect.main.dictation.data

import com.kakao.i.KakaoI
import timber.log.Timber

class DictationManagerUploadCompleted(
        private val dictationId: String,
        private val manager: DictationManager,
        private val uploadFileInfo: UploadFileInfo
) {

    suspend operator fun invoke() {
        Timber.i("$dictationId - uploading >> done")
        manager.updateUploadProgress(dictationId, 100)
        manager.api.newDictationUploaded(dictationId, uploadFileInfo.durationInMillis)
                .apply {
                    // The dictation id doubles as the dialog request id, which ties the event to
                    // this dictation.
                    setDialogRequestId(dictationId)
                    KakaoI.sendEvent(this)
                }
    }

}
