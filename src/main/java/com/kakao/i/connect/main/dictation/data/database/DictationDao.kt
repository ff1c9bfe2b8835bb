/*
 * Declares every query the app runs against the dictation table: counts, id lists, single-column
 * reads keyed by dictationId, single-flag updates, a whole-entity insert and update, a delete, and
 * two live observations. An incomplete dictation is one with recordFinished = 1, expired = 0 and
 * an analysisStatus other than PROCESSED or ERROR; the upload count uses its own filter.
 * Single-row reads fall back to null or false when no row matches.
 */
package com.kakao.i.connect.main.dictation.data.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * Each suspend method is a suspend call that takes a Continuation and yields the boxed result. The
 * two LiveData methods return observables instead.
 */
@Dao
interface DictationDao {

    /**
     * Counts every row, whatever its type or state; an empty table gives 0.
     */
    @Query("SELECT COUNT(*) FROM dictation")
    suspend fun getDictationCount(): Int

    /**
     * Only RECORD rows whose recording never finished; DictationManagerRemoveNotFinishedRecords
     * deletes these ids one by one.
     */
    @Query("SELECT dictationId FROM dictation WHERE type = 'RECORD' AND recordFinished = 0")
    suspend fun getNotFinishedRecordIds(): List<String>

    /**
     * Returns the stored keywords text as it is, with no converter; null covers both a missing row
     * and a NULL column.
     */
    @Query("SELECT keywords FROM dictation WHERE dictationId = :dictationId")
    suspend fun selectKeywords(dictationId: String): String?

    @Query("SELECT * FROM dictation ORDER BY addedDate DESC")
    fun observeDictationItems(): LiveData<List<DictationItem>>

    /**
     * Takes an array, so several entities can be inserted in one call.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg entities: DictationEntity)

    /**
     * Unlike the incomplete-dictation queries, this one counts UPLOAD rows and ignores
     * recordFinished.
     */
    @Query("SELECT COUNT(*) FROM dictation WHERE type = 'UPLOAD' AND expired = 0 AND analysisStatus NOT IN ('PROCESSED', 'ERROR')")
    suspend fun getIncompleteUploadCount(): Int

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM dictation WHERE dictationId = :dictationId")
    suspend fun selectEntity(dictationId: String): DictationEntity?

    @Query("SELECT displayTitle FROM dictation WHERE dictationId = :dictationId")
    suspend fun getDisplayTitle(dictationId: String): String

    /**
     * Null when the row is missing or its fileName is NULL.
     */
    @Query("SELECT fileName FROM dictation WHERE dictationId = :dictationId")
    suspend fun selectFileName(dictationId: String): String?

    @Query("SELECT analyzed FROM dictation WHERE dictationId = :dictationId")
    suspend fun getAnalyzedElements(dictationId: String): String?

    @Query("UPDATE dictation SET isRecentUpdate = :isRecentUpdate WHERE dictationId = :dictationId")
    suspend fun updateRecentUpdate(dictationId: String, isRecentUpdate: Boolean)

    /**
     * A missing row reads as false, the same as a cleared flag.
     */
    @Query("SELECT extraAnalysisUserFlag FROM dictation WHERE dictationId = :dictationId")
    suspend fun getExtraAnalysisUserFlag(dictationId: String): Boolean

    /**
     * When no row matches, the implementation hands back null.
     */
    @Query("SELECT type FROM dictation WHERE dictationId = :dictationId")
    suspend fun getDictationType(dictationId: String): DictationType

    /**
     * No single-column query here clears the flag again; only inserting or updating a whole entity
     * can.
     */
    @Query("UPDATE dictation SET expired = 1 WHERE dictationId = :dictationId")
    suspend fun setDictationExpired(dictationId: String)

    /**
     * A missing row reads as false.
     */
    @Query("SELECT uploadSuggestion FROM dictation WHERE dictationId = :dictationId")
    suspend fun getUploadSuggestion(dictationId: String): Boolean

    /**
     * Same filter as doesIncompleteDictationExist, returning the ids instead of a yes or no.
     */
    @Query("SELECT dictationId FROM dictation WHERE recordFinished = 1 AND expired = 0 AND analysisStatus NOT IN ('PROCESSED', 'ERROR')")
    suspend fun selectIncompleteDictationIds(): List<String>

    @Query("UPDATE dictation SET extraAnalysisUserFlag = :flag WHERE dictationId = :dictationId")
    suspend fun updateExtraAnalysisUserFlag(dictationId: String, flag: Boolean)

    /**
     * EXISTS yields one row holding 0 or 1, read as a boolean.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM dictation WHERE dictationId = :dictationId)")
    suspend fun isDictationExist(dictationId: String): Boolean

    /**
     * Matches on the entity's dictationId and rewrites every column; with no matching row nothing
     * changes.
     */
    @Update
    suspend fun update(dictationEntity: DictationEntity)

    /**
     * Writes the value as given, so false clears the suggestion.
     */
    @Query("UPDATE dictation SET uploadSuggestion = :uploadSuggestion WHERE dictationId = :dictationId")
    suspend fun setUploadSuggestion(dictationId: String, uploadSuggestion: Boolean)

    /**
     * Deleting an id that has no row changes nothing.
     */
    @Query("DELETE FROM dictation WHERE dictationId = :dictationId")
    suspend fun delete(dictationId: String)

    /**
     * Emits again after any write to the dictation table, not only writes to this row.
     */
    @Query("SELECT result, keywords, addedDate, analyzed, analysisStatus FROM dictation WHERE dictationId = :dictationId")
    fun observeDictationResult(dictationId: String): LiveData<DictationResultData>

    /**
     * The comparison runs in SQL: PROCESSED gives 1 and true, any other status 0 and false, and a
     * missing row false.
     */
    @Query("SELECT analysisStatus = 'PROCESSED' FROM dictation WHERE dictationId = :dictationId")
    suspend fun isAnalysisComplete(dictationId: String): Boolean

    /**
     * This overload also takes a dictationId; the other one checks the title alone.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM dictation WHERE displayTitle = :title AND dictationId != :dictationId)")
    suspend fun isTitleDuplicate(dictationId: String, title: String): Boolean

    /**
     * True exactly when selectIncompleteDictationIds would return a non-empty list.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM dictation WHERE recordFinished = 1 AND expired = 0 AND analysisStatus NOT IN ('PROCESSED', 'ERROR'))")
    suspend fun doesIncompleteDictationExist(): Boolean

    /**
     * Matches any row, including the one being renamed; the two-argument overload leaves that row
     * out.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM dictation WHERE displayTitle = :title)")
    suspend fun isTitleDuplicate(title: String): Boolean
}
