/*
 * Forwards a call with no arguments to the source's count check and returns its result.
 */
package com.kakao.i.connect.main.dictation.data

class CheckDictationCount(
    private val source: DictationDataSource
) {
    suspend operator fun invoke() = source.checkDictationCount()
}
