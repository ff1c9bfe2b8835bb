/*
 * Calls the source's service-running check with no arguments and returns its result.
 */
package com.kakao.i.connect.main.dictation.data

class CheckUploadServiceRunning(
    private val source: DictationDataSource
) {
    suspend operator fun invoke() = source.checkUploadServiceRunning()
}
