/*
 * Passes the cursor to the source's file-size check, which decides the outcome.
 */
package com.kakao.i.connect.main.dictation.data

import android.database.Cursor

class CheckFileSize(
    private val source: DictationDataSource
) {
    suspend operator fun invoke(cursor: Cursor) = source.checkFileSize(cursor)
}
