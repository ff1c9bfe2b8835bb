/*
 * One row of the dictation table, keyed by dictationId. The list fields and type are stored as
 * TEXT through the Converters type converters.
 */
package com.kakao.i.connect.main.dictation.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.kakao.i.message.InformAnalyzedBody

/**
 * The Kotlin defaults apply only when an entity is built in code; rows added by a migration take
 * the column's SQL DEFAULT instead.
 */
@Entity(tableName = "dictation")
data class DictationEntity(
    @PrimaryKey
    val dictationId: String,
    var displayTitle: String = "받아쓰기 000",
    val addedDate: String = "yyyy:MM:dd HH:mm:ss",
    var fileName: String = "받아쓰기 000.aac",
    var duration: String = "00:00",
    var keywords: List<InformAnalyzedBody.Keyword>? = null,
    var analyzed: List<String>? = null,
    var result: List<InformAnalyzedBody.Result>? = null,
    var damaged: Boolean = false,
    var analysisStatus: String = "",
    var type: DictationType = DictationType.RECORD,
    var extraAnalysisUserFlag: Boolean = false,
    var uploadProgress: Int? = null,
    var recordFinished: Boolean = false,
    var isRecentUpdate: Boolean = false,
    var uploadSuggestion: Boolean = false,
    var expired: Boolean = false
)
