/*
 * Sends the cursor to the source's free-space check and returns whatever it yields.
 */
package com.kakao.i.connect.main.dictation.data

import android.database.Cursor

class CheckStorageFreeSpace(
    private val source: DictationDataSource
) {
    suspend operator fun invoke(cursor: Cursor) = source.checkStorageFreeSpace(cursor)
}
