/*
 * Calls the source's incomplete-upload count check with no arguments.
 */
package com.kakao.i.connect.main.dictation.data

class CheckIncompleteUploadCount(
    private val source: DictationDataSource
) {
    suspend operator fun invoke() = source.checkIncompleteUploadCount()
}
