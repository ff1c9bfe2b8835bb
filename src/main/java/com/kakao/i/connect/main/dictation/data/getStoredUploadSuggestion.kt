/*
 * Looks up the upload suggestion for one dictation id through the manager's data source.
 */
package com.kakao.i.connect.main.dictation.data

suspend fun DictationManager.getStoredUploadSuggestion(dictationId: String) = dictationDataSource.getUploadSuggestion(dictationId)
