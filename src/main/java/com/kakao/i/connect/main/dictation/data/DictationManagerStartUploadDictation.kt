/*
 * Prepares upload info, opens the URI's content as a buffered source, hands both to a new
 * DictationUploadTask kept on the manager, starts it and returns the info.
 */
package com.kakao.i.connect.main.dictation.data

import android.net.Uri
import okio.buffer
import okio.source

internal suspend fun DictationManager.startUploadDictation(dictationId: String, uri: Uri, onTerminated: (UploadFileInfo) -> Unit): UploadFileInfo {
    val uploadFileInfo = dictationDataSource.prepareUpload(dictationId, uri)
    val inputStream = context.contentResolver.openInputStream(uri)
    // A null stream from the resolver throws here, before any task exists.
    val bufferedSource = inputStream!!.source().buffer()
    dictationUploadTask = DictationUploadTask(
        dictationId,
        bufferedSource,
        uploadFileInfo,
        { onTerminated(uploadFileInfo) },
        DictationManagerUploadCompleted(dictationId, this, uploadFileInfo)::invoke
    )
    dictationUploadTask!!.upload()

    return uploadFileInfo
}
