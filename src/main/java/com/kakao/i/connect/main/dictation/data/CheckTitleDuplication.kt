/*
 * Hands the title unchanged to the source's duplicate-title check.
 */
package com.kakao.i.connect.main.dictation.data

class CheckTitleDuplication(
    private val source: DictationDataSource
) {
    suspend operator fun invoke(title: String) = source.checkTitleDuplication(title)
}
