/*
 * Marks one dictation expired in the data source, first setting its upload suggestion flag to
 * true.
 */
package com.kakao.i.connect.main.dictation.data

class DictationManagerSetDictationExpired(
        val manager: DictationManager,
        val dictationId: String
) {

    suspend operator fun invoke() {
        manager.dictationDataSource.setUploadSuggestion(dictationId, true)
        manager.dictationDataSource.setDictationExpired(dictationId)
    }

}
