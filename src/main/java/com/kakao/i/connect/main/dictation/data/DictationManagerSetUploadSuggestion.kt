/*
 * Writes the given upload suggestion flag for one dictation straight to the data source.
 */
package com.kakao.i.connect.main.dictation.data

class DictationManagerSetUploadSuggestion(
        val manager: DictationManager,
        val dictationId: String,
        val suggest: Boolean
) {

    suspend operator fun invoke() {
        manager.dictationDataSource.setUploadSuggestion(dictationId, suggest)
    }
}
