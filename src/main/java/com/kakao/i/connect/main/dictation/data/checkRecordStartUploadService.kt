/*
 * Delegates to the manager's data source to check whether the upload service is running.
 */
package com.kakao.i.connect.main.dictation.data

suspend fun DictationManager.checkRecordStartUploadService() = dictationDataSource.checkUploadServiceRunning()
