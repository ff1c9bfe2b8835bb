/*
 * Turns each DictationDao call into SQLite work on the dictation table. Write paths take a
 * compiled statement (an insert or update adapter, or one of five shared statements held as
 * fields), bind arguments by position, run it between beginTransaction and endTransaction, and
 * return Unit. Read paths acquire a pooled RoomSQLiteQuery, bind, walk a cursor and map columns
 * into Kotlin values through the two converter fields. Booleans travel as 1 and 0, nullable values
 * are bound with bindNull, and list columns pass through Converters or KeywordConverter in each
 * direction.
 */
package com.kakao.i.connect.main.dictation.data.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.kakao.i.message.InformAnalyzedBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The implementation Room generates for DictationDao: every suspend query runs through
 * CoroutinesRoom.execute on Room's executors, and the two LiveData queries are re-run when the
 * dictation table changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DictationDao_Impl implements DictationDao {
    // The database that every statement, cursor, transaction and invalidation tracker here runs
    // against; it is set once in the constructor.
    private final RoomDatabase __db;

    // Writes whole entities with INSERT OR REPLACE, so a row that conflicts on a unique key is
    // removed and the new one written in its place instead of the insert failing.
    private final EntityInsertionAdapter<DictationEntity> __insertionAdapterOfDictationEntity;

    // One instance serves both directions for the keywords, analyzed, result and type columns, and
    // is shared by every method.
    private final Converters __converters = new Converters();

    // Used only by the two observed queries, which read keywords as a plain string list;
    // selectEntity reads the same stored text through Converters into Keyword objects instead.
    private final KeywordConverter __keywordConverter = new KeywordConverter();

    // Rewrites every column of the row whose dictationId equals the entity's own.
    private final EntityDeletionOrUpdateAdapter<DictationEntity> __updateAdapterOfDictationEntity;
    // Each of these five statements is compiled when first acquired and then reused; every caller
    // acquires it, binds, executes and releases it in a finally block.
    private final SharedSQLiteStatement __preparedStmtOfUpdateRecentUpdate;
    private final SharedSQLiteStatement __preparedStmtOfSetDictationExpired;
    private final SharedSQLiteStatement __preparedStmtOfUpdateExtraAnalysisUserFlag;
    private final SharedSQLiteStatement __preparedStmtOfSetUploadSuggestion;
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    // Only builds the adapters and statements; no SQL is compiled or run until a method first
    // acquires a statement.
    public DictationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDictationEntity = new EntityInsertionAdapter<DictationEntity>(__db) {
            @Override
            protected String createQuery() {
                // The placeholder order is the binding order in bind below, 1 dictationId through
                // 17 expired. A new column needs a new placeholder here, a matching bind at the
                // same index, and the same change in the update adapter.
                return "INSERT OR REPLACE INTO `dictation` (`dictationId`, `displayTitle`, `addedDate`, `fileName`, `duration`, `keywords`, `analyzed`, `result`, `damaged`, `analysisStatus`, `type`, `extraAnalysisUserFlag`, `uploadProgress`, `recordFinished`, `isRecentUpdate`, `uploadSuggestion`, `expired`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DictationEntity value) {
                // Columns 1 to 5 and 10 go through bindString with no null check, and bindString
                // rejects null, so the entity must carry values for them.
                stmt.bindString(1, value.getDictationId());
                stmt.bindString(2, value.getDisplayTitle());
                stmt.bindString(3, value.getAddedDate());
                stmt.bindString(4, value.getFileName());
                stmt.bindString(5, value.getDuration());
                // The keyword list is turned into text by the converter; when it gives null the
                // column is stored as SQL NULL, which the read side maps back through isNull.
                final String _tmpKeywords = __converters.jsonToKeyword(value.getKeywords());
                if (_tmpKeywords == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmpKeywords);
                }
                // Analyzed and result follow the same rule as keywords: converter text, or SQL
                // NULL when the converter returns null.
                final String _tmpAnalyzed = __converters.listToJson(value.getAnalyzed());
                if (_tmpAnalyzed == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmpAnalyzed);
                }
                final String _tmpResult = __converters.resultListToJson(value.getResult());
                if (_tmpResult == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmpResult);
                }
                // Booleans are stored as 1 and 0; every reader below compares with != 0, so any
                // nonzero value reads as true.
                final int _tmpDamaged = value.getDamaged() ? 1 : 0;
                stmt.bindLong(9, _tmpDamaged);
                stmt.bindString(10, value.getAnalysisStatus());
                // The enum is stored as converter text, and the queries filtering on type =
                // 'RECORD' or 'UPLOAD' compare against that text.
                final String _tmpType = __converters.fromDictationType(value.getType());
                if (_tmpType == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmpType);
                }
                final int _tmpExtraAnalysisUserFlag = value.getExtraAnalysisUserFlag() ? 1 : 0;
                stmt.bindLong(12, _tmpExtraAnalysisUserFlag);
                // Progress is a nullable Integer: null is stored as NULL, otherwise it is unboxed
                // for bindLong, so 42 is stored as 42.
                if (value.getUploadProgress() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getUploadProgress());
                }
                final int _tmpRecordFinished = value.getRecordFinished() ? 1 : 0;
                stmt.bindLong(14, _tmpRecordFinished);
                final int _tmpIsRecentUpdate = value.isRecentUpdate() ? 1 : 0;
                stmt.bindLong(15, _tmpIsRecentUpdate);
                final int _tmpUploadSuggestion = value.getUploadSuggestion() ? 1 : 0;
                stmt.bindLong(16, _tmpUploadSuggestion);
                final int _tmpExpired = value.getExpired() ? 1 : 0;
                stmt.bindLong(17, _tmpExpired);
            }
        };
        this.__updateAdapterOfDictationEntity = new EntityDeletionOrUpdateAdapter<DictationEntity>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint violation fail the statement with an exception; the
                // surrounding transaction is then never marked successful, so nothing of the
                // update stays. Placeholder 18 is the WHERE key.
                return "UPDATE OR ABORT `dictation` SET `dictationId` = ?,`displayTitle` = ?,`addedDate` = ?,`fileName` = ?,`duration` = ?,`keywords` = ?,`analyzed` = ?,`result` = ?,`damaged` = ?,`analysisStatus` = ?,`type` = ?,`extraAnalysisUserFlag` = ?,`uploadProgress` = ?,`recordFinished` = ?,`isRecentUpdate` = ?,`uploadSuggestion` = ?,`expired` = ? WHERE `dictationId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, DictationEntity value) {
                // The same 17 bindings as the insertion adapter, in the same order; both must stay
                // in step with each other and with their SQL.
                stmt.bindString(1, value.getDictationId());
                stmt.bindString(2, value.getDisplayTitle());
                stmt.bindString(3, value.getAddedDate());
                stmt.bindString(4, value.getFileName());
                stmt.bindString(5, value.getDuration());
                final String _tmpKeywords = __converters.jsonToKeyword(value.getKeywords());
                if (_tmpKeywords == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmpKeywords);
                }
                final String _tmpAnalyzed = __converters.listToJson(value.getAnalyzed());
                if (_tmpAnalyzed == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmpAnalyzed);
                }
                final String _tmpResult = __converters.resultListToJson(value.getResult());
                if (_tmpResult == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmpResult);
                }
                final int _tmpDamaged = value.getDamaged() ? 1 : 0;
                stmt.bindLong(9, _tmpDamaged);
                stmt.bindString(10, value.getAnalysisStatus());
                final String _tmpType = __converters.fromDictationType(value.getType());
                if (_tmpType == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmpType);
                }
                final int _tmpExtraAnalysisUserFlag = value.getExtraAnalysisUserFlag() ? 1 : 0;
                stmt.bindLong(12, _tmpExtraAnalysisUserFlag);
                if (value.getUploadProgress() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getUploadProgress());
                }
                final int _tmpRecordFinished = value.getRecordFinished() ? 1 : 0;
                stmt.bindLong(14, _tmpRecordFinished);
                final int _tmpIsRecentUpdate = value.isRecentUpdate() ? 1 : 0;
                stmt.bindLong(15, _tmpIsRecentUpdate);
                final int _tmpUploadSuggestion = value.getUploadSuggestion() ? 1 : 0;
                stmt.bindLong(16, _tmpUploadSuggestion);
                final int _tmpExpired = value.getExpired() ? 1 : 0;
                stmt.bindLong(17, _tmpExpired);
                // The WHERE key is the entity's own dictationId, the same value bound to SET at
                // index 1, so this update cannot move a row to a new id.
                stmt.bindString(18, value.getDictationId());
            }
        };
        this.__preparedStmtOfUpdateRecentUpdate = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                // Index 1 is the flag, index 2 the id; updateRecentUpdate binds them in that
                // order.
                return "UPDATE dictation SET isRecentUpdate = ? WHERE dictationId = ?";
            }
        };
        this.__preparedStmtOfSetDictationExpired = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                // The value 1 is fixed in the SQL; only the id is bound.
                return "UPDATE dictation SET expired = 1 WHERE dictationId = ?";
            }
        };
        this.__preparedStmtOfUpdateExtraAnalysisUserFlag = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE dictation SET extraAnalysisUserFlag = ? WHERE dictationId = ?";
            }
        };
        this.__preparedStmtOfSetUploadSuggestion = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                // Index 1 takes the suggestion as 1 or 0 and index 2 the id.
                return "UPDATE dictation SET uploadSuggestion = ? WHERE dictationId = ?";
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                // Deletes the row alone; no other table is touched here.
                return "DELETE FROM dictation WHERE dictationId = ?";
            }
        };
    }

    // COUNT(*) always returns one row, so the 0 fallback covers only an empty cursor; an empty
    // table also yields 0 from the count itself.
    @Override
    public Object getDictationCount(final Continuation<? super Integer> $completion) {
        final String _sql = "SELECT COUNT(*) FROM dictation";
        // acquire takes a pooled query object sized for the number of bind arguments, zero here;
        // the release in finally returns it, so each call releases it exactly once.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false runs the callable on Room's query executor; the write methods pass true
        // and use the transaction executor. The method returns either the value or a suspension
        // marker through the Continuation.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The false argument leaves the cursor uncopied, so rows are read straight from
                // the database cursor.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the query object is released, whether the read
                    // succeeded or threw.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // No matching rows give an empty list, never null.
    @Override
    public Object getNotFinishedRecordIds(final Continuation<? super List<String>> $completion) {
        final String _sql = "SELECT dictationId FROM dictation WHERE type = 'RECORD' AND recordFinished = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // The list is sized from the row count, so three matching rows reserve room
                    // for three ids.
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // A NULL id would be added as a null element rather than skipped.
                        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Null covers both a missing row and a NULL keywords column, so a caller cannot tell the two
    // apart; the text is returned without any converter.
    @Override
    public Object selectKeywords(final String dictationId, final Continuation<? super String> $completion) {
        final String _sql = "SELECT keywords FROM dictation WHERE dictationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Index 1 matches the single placeholder in the SQL.
        _statement.bindString(1, dictationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = _cursor.getString(0);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // The query object is acquired once and held for the life of the LiveData, since the callable
    // runs again on every invalidation; it is released in finalize instead of after each run.
    @Override
    public LiveData<List<DictationItem>> observeDictationItems() {
        final String _sql = "SELECT * FROM dictation ORDER BY addedDate DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The tracker watches the dictation table, so any write to it through this database makes
        // active observers re-run the callable; false means the read is not wrapped in a
        // transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"dictation"}, false, new Callable<List<DictationItem>>() {
            @Override
            public List<DictationItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are looked up by name on each run, and getColumnIndexOrThrow throws
                    // if SELECT * stops returning one of them. The fileName, analyzed,
                    // extraAnalysisUserFlag and recordFinished columns are never read here.
                    final int _cursorIndexOfDictationId = CursorUtil.getColumnIndexOrThrow(_cursor, "dictationId");
                    final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
                    final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
                    final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
                    final int _cursorIndexOfDamaged = CursorUtil.getColumnIndexOrThrow(_cursor, "damaged");
                    final int _cursorIndexOfAnalysisStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "analysisStatus");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfUploadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadProgress");
                    final int _cursorIndexOfIsRecentUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecentUpdate");
                    final int _cursorIndexOfUploadSuggestion = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadSuggestion");
                    final int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
                    final List<DictationItem> _result = new ArrayList<DictationItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpKeywordsJson = _cursor.isNull(_cursorIndexOfKeywords) ? null : _cursor.getString(_cursorIndexOfKeywords);
                        // Keywords go through KeywordConverter as a string list, unlike
                        // selectEntity, which uses Converters; a NULL column reaches the converter
                        // as null.
                        final List<String> _tmpKeywords = __keywordConverter.toKeywords(_tmpKeywordsJson);
                        // hasResult: the result column holds an analysis.
                        final boolean _tmpHasResult = !_cursor.isNull(_cursorIndexOfResult);
                        // A NULL progress stays null; a stored 42 becomes Integer 42.
                        final Integer _tmpUploadProgress = _cursor.isNull(_cursorIndexOfUploadProgress) ? null : _cursor.getInt(_cursorIndexOfUploadProgress);
                        // Arguments are positional, so this order must follow the DictationItem
                        // constructor; a reordered or added field there needs the same change
                        // here.
                        final DictationItem _item = new DictationItem(
                                _cursor.getString(_cursorIndexOfDictationId),
                                _cursor.getString(_cursorIndexOfDisplayTitle),
                                _cursor.getString(_cursorIndexOfAddedDate),
                                _cursor.getString(_cursorIndexOfDuration),
                                _tmpKeywords,
                                _tmpHasResult,
                                _cursor.getInt(_cursorIndexOfDamaged) != 0,
                                _cursor.getString(_cursorIndexOfAnalysisStatus),
                                __converters.toDictationType(_cursor.getString(_cursorIndexOfType)),
                                _tmpUploadProgress,
                                _cursor.getInt(_cursorIndexOfIsRecentUpdate) != 0,
                                _cursor.getInt(_cursorIndexOfUploadSuggestion) != 0,
                                _cursor.getInt(_cursorIndexOfExpired) != 0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Runs when the callable is garbage collected, handing back the query object it held
            // across all reruns.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // An empty array still opens and commits a transaction that writes nothing.
    @Override
    public Object insert(final DictationEntity[] entities, final Continuation<? super Unit> $completion) {
        // Passing true runs the callable on Room's transaction executor; if the calling thread
        // already holds a transaction on this database, it runs right there instead.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // All entities share one transaction: if any bind or insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls every one of them
                // back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfDictationEntity.insert(entities);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction commits only when setTransactionSuccessful ran first;
                    // otherwise it rolls back.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // The filter lives entirely in this SQL string, which must keep matching the @Query on the
    // interface; changing which statuses count as finished means editing both.
    @Override
    public Object getIncompleteUploadCount(final Continuation<? super Integer> $completion) {
        final String _sql = "SELECT COUNT(*) FROM dictation WHERE type = 'UPLOAD' AND expired = 0 AND analysisStatus NOT IN ('PROCESSED', 'ERROR')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Reads only the first matching row; with no match the result is null.
    @Override
    public Object selectEntity(final String dictationId, final Continuation<? super DictationEntity> $completion) {
        final String _sql = "SELECT * FROM dictation WHERE dictationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, dictationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DictationEntity>() {
            @Override
            public DictationEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // All 17 columns are looked up so that every DictationEntity field can be
                    // filled.
                    final int _cursorIndexOfDictationId = CursorUtil.getColumnIndexOrThrow(_cursor, "dictationId");
                    final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayTitle");
                    final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
                    final int _cursorIndexOfAnalyzed = CursorUtil.getColumnIndexOrThrow(_cursor, "analyzed");
                    final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
                    final int _cursorIndexOfDamaged = CursorUtil.getColumnIndexOrThrow(_cursor, "damaged");
                    final int _cursorIndexOfAnalysisStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "analysisStatus");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfExtraAnalysisUserFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "extraAnalysisUserFlag");
                    final int _cursorIndexOfUploadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadProgress");
                    final int _cursorIndexOfRecordFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "recordFinished");
                    final int _cursorIndexOfIsRecentUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "isRecentUpdate");
                    final int _cursorIndexOfUploadSuggestion = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadSuggestion");
                    final int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
                    final DictationEntity _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpDictationId = _cursor.getString(_cursorIndexOfDictationId);
                        final String _tmpDisplayTitle = _cursor.getString(_cursorIndexOfDisplayTitle);
                        final String _tmpAddedDate = _cursor.getString(_cursorIndexOfAddedDate);
                        final String _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                        final String _tmpKeywordsJson = _cursor.isNull(_cursorIndexOfKeywords) ? null : _cursor.getString(_cursorIndexOfKeywords);
                        // Keywords come back as Keyword objects through Converters here, unlike
                        // the string lists the observed queries build from the same column.
                        final List<InformAnalyzedBody.Keyword> _tmpKeywords = __converters.keywordToList(_tmpKeywordsJson);
                        final String _tmpAnalyzedJson = _cursor.isNull(_cursorIndexOfAnalyzed) ? null : _cursor.getString(_cursorIndexOfAnalyzed);
                        final List<String> _tmpAnalyzed = __converters.jsonToList(_tmpAnalyzedJson);
                        final String _tmpResultJson = _cursor.isNull(_cursorIndexOfResult) ? null : _cursor.getString(_cursorIndexOfResult);
                        // Analyzed and result are also decoded here; a NULL column reaches the
                        // converter as null.
                        final List<InformAnalyzedBody.Result> _tmpResult = __converters.jsonToResultList(_tmpResultJson);
                        final boolean _tmpDamaged = _cursor.getInt(_cursorIndexOfDamaged) != 0;
                        final String _tmpAnalysisStatus = _cursor.getString(_cursorIndexOfAnalysisStatus);
                        final DictationType _tmpType = __converters.toDictationType(_cursor.getString(_cursorIndexOfType));
                        final boolean _tmpExtraAnalysisUserFlag = _cursor.getInt(_cursorIndexOfExtraAnalysisUserFlag) != 0;
                        final Integer _tmpUploadProgress = _cursor.isNull(_cursorIndexOfUploadProgress) ? null : _cursor.getInt(_cursorIndexOfUploadProgress);
                        final boolean _tmpRecordFinished = _cursor.getInt(_cursorIndexOfRecordFinished) != 0;
                        final boolean _tmpIsRecentUpdate = _cursor.getInt(_cursorIndexOfIsRecentUpdate) != 0;
                        final boolean _tmpUploadSuggestion = _cursor.getInt(_cursorIndexOfUploadSuggestion) != 0;
                        final boolean _tmpExpired = _cursor.getInt(_cursorIndexOfExpired) != 0;
                        // Constructor arguments follow the same column order as the insert
                        // binding, 1 to 17.
                        _result = new DictationEntity(_tmpDictationId, _tmpDisplayTitle, _tmpAddedDate, _tmpFileName, _tmpDuration, _tmpKeywords, _tmpAnalyzed, _tmpResult, _tmpDamaged, _tmpAnalysisStatus, _tmpType, _tmpExtraAnalysisUserFlag, _tmpUploadProgress, _tmpRecordFinished, _tmpIsRecentUpdate, _tmpUploadSuggestion, _tmpExpired);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Null when no row matches or the title column is NULL.
    @Override
    public Object getDisplayTitle(final String dictationId, final Continuation<? super String> $completion) {
        final String _sql = "SELECT displayTitle FROM dictation WHERE dictationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, dictationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = _cursor.getString(0);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Null for a missing row or a NULL fileName, like the other single-column text reads.
    @Override
    public Object selectFileName(final String dictationId, final Continuation<? super String> $completion) {
        final String _sql = "SELECT fileName FROM dictation WHERE dictationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, dictationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = _cursor.getString(0);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Returns the stored analyzed text as it is, while selectEntity decodes the same column
    // through jsonToList.
    @Override
    public Object getAnalyzedElements(final String dictationId, final Continuation<? super String> $completion) {
        final String _sql = "SELECT analyzed FROM dictation WHERE dictationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, dictationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = _cursor.getString(0);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // The flag is bound as 1 or 0 at index 1 and the id at index 2, matching the shared SQL.
    @Override
    public Object updateRecentUpdate(final String dictationId, final boolean isRecentUpdate, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired before the transaction and released in the
                // outer finally, so it goes back even if the update throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecentUpdate.acquire();
                final int _tmp1 = isRecentUpdate ? 1 : 0;
                _stmt.bindLong(1, _tmp1);
                _stmt.bindString(2, dictationId);
                try {
                    __db.beginTransaction();
                    try {
                        // The count of changed rows is discarded: an unknown id changes 0 rows and
                        // still returns Unit.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateRecentUpdate.release(_stmt);
                }
            }
        }, $completion);
    }

    // A missing row reads as false, the same as a stored 0.
    @Override
    public Object getExtraAnalysisUserFlag(final String dictationId, final Continuation<? super Boolean> $completion) {
        final String _sql = "SELECT extraAnalysisUserFlag FROM dictation WHERE dictationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, dictationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0) != 0;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Null when no row matches; otherwise the stored text goes through toDictationType.
    @Override
    public Object getDictationType(final String dictationId, final Continuation<? super DictationType> $completion) {
        final String _sql = "SELECT type FROM dictation WHERE dictationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, dictationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DictationType>() {
            @Override
            public DictationType call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final DictationType _result;
                    if (_cursor.moveToFirst()) {
                        _result = __converters.toDictationType(_cursor.getString(0));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Works like the other shared-statement writes; expiring a row that is already expired leaves
    // it as it was.
    @Override
    public Object setDictationExpired(final String dictationId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfSetDictationExpired.acquire();
                _stmt.bindString(1, dictationId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfSetDictationExpired.release(_stmt);
                }
            }
        }, $completion);
    }

    // A missing row reads as false, the same as a stored 0.
    @Override
    public Object getUploadSuggestion(final String dictationId, final Continuation<? super Boolean> $completion) {
        final String _sql = "SELECT uploadSuggestion FROM dictation WHERE dictationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, dictationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0) != 0;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Shares its WHERE clause with doesIncompleteDictationExist; the two agree only while both
    // strings stay identical.
    @Override
    public Object selectIncompleteDictationIds(final Continuation<? super List<String>> $completion) {
        final String _sql = "SELECT dictationId FROM dictation WHERE recordFinished = 1 AND expired = 0 AND analysisStatus NOT IN ('PROCESSED', 'ERROR')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // true is stored as 1 and false as 0, in the one transaction this call opens.
    @Override
    public Object updateExtraAnalysisUserFlag(final String dictationId, final boolean flag, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateExtraAnalysisUserFlag.acquire();
                final int _tmp1 = flag ? 1 : 0;
                _stmt.bindLong(1, _tmp1);
                _stmt.bindString(2, dictationId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateExtraAnalysisUserFlag.release(_stmt);
                }
            }
        }, $completion);
    }

    // EXISTS returns one row holding 1 or 0, so the false fallback covers only an empty cursor.
    @Override
    public Object isDictationExist(final String dictationId, final Continuation<? super Boolean> $completion) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM dictation WHERE dictationId = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, dictationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0) != 0;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // handle binds the entity through the update adapter and runs it once; an entity with no
    // matching row changes nothing and raises no error.
    @Override
    public Object update(final DictationEntity dictationEntity, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapterOfDictationEntity.handle(dictationEntity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // Stores whichever value is given, so false clears the suggestion.
    @Override
    public Object setUploadSuggestion(final String dictationId, final boolean uploadSuggestion, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfSetUploadSuggestion.acquire();
                final int _tmp1 = uploadSuggestion ? 1 : 0;
                _stmt.bindLong(1, _tmp1);
                _stmt.bindString(2, dictationId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfSetUploadSuggestion.release(_stmt);
                }
            }
        }, $completion);
    }

    // Removes the row only; an id with no row deletes nothing and still returns Unit.
    @Override
    public Object delete(final String dictationId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
                _stmt.bindString(1, dictationId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDelete.release(_stmt);
                }
            }
        }, $completion);
    }

    // The id is bound once, when the LiveData is created, so each LiveData follows a single
    // dictation and another id needs a new call.
    @Override
    public LiveData<DictationResultData> observeDictationResult(final String dictationId) {
        final String _sql = "SELECT result, keywords, addedDate, analyzed, analysisStatus FROM dictation WHERE dictationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, dictationId);
        // Any write to the dictation table, including writes to other rows, re-runs the query, so
        // observers may receive an equal value again.
        return __db.getInvalidationTracker().createLiveData(new String[] {"dictation"}, false, new Callable<DictationResultData>() {
            @Override
            public DictationResultData call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
                    final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
                    final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
                    final int _cursorIndexOfAnalyzed = CursorUtil.getColumnIndexOrThrow(_cursor, "analyzed");
                    final int _cursorIndexOfAnalysisStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "analysisStatus");
                    final DictationResultData _result;
                    // If the row has been deleted, the LiveData emits null rather than keeping the
                    // last value.
                    if (_cursor.moveToFirst()) {
                        final String _tmpResultJson = _cursor.isNull(_cursorIndexOfResult) ? null : _cursor.getString(_cursorIndexOfResult);
                        final String _tmpKeywordsJson = _cursor.isNull(_cursorIndexOfKeywords) ? null : _cursor.getString(_cursorIndexOfKeywords);
                        final String _tmpAnalyzedJson = _cursor.isNull(_cursorIndexOfAnalyzed) ? null : _cursor.getString(_cursorIndexOfAnalyzed);
                        // Result and analyzed go through Converters and keywords through
                        // KeywordConverter, the same split as observeDictationItems.
                        _result = new DictationResultData(
                                __converters.jsonToResultList(_tmpResultJson),
                                __keywordConverter.toKeywords(_tmpKeywordsJson),
                                _cursor.getString(_cursorIndexOfAddedDate),
                                __converters.jsonToList(_tmpAnalyzedJson),
                                _cursor.getString(_cursorIndexOfAnalysisStatus));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the query object, which stays bound to this id for every rerun, once the
            // callable is garbage collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // With no row the cursor is empty and the answer is false, the same as any status other than
    // PROCESSED.
    @Override
    public Object isAnalysisComplete(final String dictationId, final Continuation<? super Boolean> $completion) {
        final String _sql = "SELECT analysisStatus = 'PROCESSED' FROM dictation WHERE dictationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, dictationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0) != 0;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // The title is bound first and the id second because displayTitle = ? comes first in the SQL.
    // Example: rows A and B are both titled Memo; checking A with Memo returns true because of B,
    // while a lone A titled Memo returns false.
    @Override
    public Object isTitleDuplicate(final String dictationId, final String title, final Continuation<? super Boolean> $completion) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM dictation WHERE displayTitle = ? AND dictationId != ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindString(1, title);
        _statement.bindString(2, dictationId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0) != 0;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Gives the same answer as checking that selectIncompleteDictationIds is non-empty, without
    // fetching any ids.
    @Override
    public Object doesIncompleteDictationExist(final Continuation<? super Boolean> $completion) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM dictation WHERE recordFinished = 1 AND expired = 0 AND analysisStatus NOT IN ('PROCESSED', 'ERROR'))";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0) != 0;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Counts the row being edited too, so renaming a dictation to its current title returns true.
    @Override
    public Object isTitleDuplicate(final String title, final Continuation<? super Boolean> $completion) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM dictation WHERE displayTitle = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, title);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0) != 0;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Empty because this class builds both converters it uses as its own fields, so none has to be
    // supplied from outside.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
