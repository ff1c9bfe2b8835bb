/*
 * Wraps one data source check, bound to a fixed id and uri.
 */
package com.kakao.i.connect.main.dictation.data

import android.net.Uri
import com.kakao.i.connect.main.dictation.data.database.DictationType

class CheckDictationAvailability(
    private val source: DictationDataSource,
    private val dictationId: String,
    private val uri: Uri
) {
    /**
     * The source reads the duration first; it is passed in with the UPLOAD type.
     */
    suspend operator fun invoke() =
        source.checkDictationAvailability(DictationType.UPLOAD, dictationId, source.getDuration(uri))
}
