/*
 * Passes the given cursor straight to the source's file-name check and returns its result.
 */
package com.kakao.i.connect.main.dictation.data

import android.database.Cursor

class CheckFileNameValidation(
    private val source: DictationDataSource
) {
    suspend operator fun invoke(cursor: Cursor) = source.checkFileNameValidation(cursor)
}
