/*
 * Forwards the cursor, plus the uri fixed at construction, to the source's file-type check.
 */
package com.kakao.i.connect.main.dictation.data

import android.database.Cursor
import android.net.Uri

class CheckFileType(
    private val source: DictationDataSource,
    private val uri: Uri
) {
    suspend operator fun invoke(cursor: Cursor) = source.checkFileType(cursor, uri)
}
