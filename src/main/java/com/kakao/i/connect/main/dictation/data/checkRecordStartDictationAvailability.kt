/*
 * Delegates to the manager's data source, checking dictation availability only for the RECORD
 * dictation type.
 */
package com.kakao.i.connect.main.dictation.data

import com.kakao.i.connect.main.dictation.data.database.DictationType

suspend fun DictationManager.checkRecordStartDictationAvailability() = dictationDataSource.checkDictationAvailability(DictationType.RECORD)
