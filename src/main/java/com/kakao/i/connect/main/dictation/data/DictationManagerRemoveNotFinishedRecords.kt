/*
 * Deletes every dictation record that the data source reports as not finished, issuing one delete
 * per returned id. An empty id list deletes nothing.
 */
package com.kakao.i.connect.main.dictation.data

class DictationManagerRemoveNotFinishedRecords(
        val manager: DictationManager
) {

    suspend operator fun invoke() {
        val ids = manager.dictationDataSource.getNotFinishedRecordIds()
        ids.forEach {
            manager.dictationDataSource.deleteDictation(it)
        }
    }

}
