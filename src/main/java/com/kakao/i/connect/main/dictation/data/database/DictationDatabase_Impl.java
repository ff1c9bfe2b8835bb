/*
 * Room implementation of the dictation database. createOpenHelper wires in a delegate at schema
 * version 18 that creates, drops, validates and opens a single dictation table, and hands that
 * delegate to the configured SQLite open-helper factory. Callbacks registered in mCallbacks are
 * notified on create, on open and on destructive migration. The DAO is built lazily and shared,
 * the invalidation tracker watches only the dictation table, and clearAllTables empties the table
 * and then compacts the file. No auto-migrations or migration specs are declared.
 */
package com.kakao.i.connect.main.dictation.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DictationDatabase_Impl extends DictationDatabase {
    /**
     * Cached DAO. It is volatile so that the unlocked read in dictationDao sees a fully published
     * instance created on another thread.
     */
    private volatile DictationDao _dictationDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 18 is the schema version. The two strings after the delegate are the identity hash,
        // which createAllTables also writes, and a legacy hash; Room checks these against the
        // stored values when the database opens.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(18) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Column nullability here must agree with onValidateSchema. keywords, analyzed,
                // result and uploadProgress are the only nullable columns, and dictationId is the
                // primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `dictation` (`dictationId` TEXT NOT NULL, `displayTitle` TEXT NOT NULL, `addedDate` TEXT NOT NULL, `fileName` TEXT NOT NULL, `duration` TEXT NOT NULL, `keywords` TEXT, `analyzed` TEXT, `result` TEXT, `damaged` INTEGER NOT NULL, `analysisStatus` TEXT NOT NULL, `type` TEXT NOT NULL, `extraAnalysisUserFlag` INTEGER NOT NULL, `uploadProgress` INTEGER, `recordFinished` INTEGER NOT NULL, `isRecentUpdate` INTEGER NOT NULL, `uploadSuggestion` INTEGER NOT NULL, `expired` INTEGER NOT NULL, PRIMARY KEY(`dictationId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the same identity hash string that is passed to RoomOpenHelper
                // below; the stored row is checked against it on open.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9e2adc8347860c516b9d6a815e34d637')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `dictation`");
                // Listeners are told that data was discarded only after the table has been
                // dropped; a null callback list skips the notification.
                if (DictationDatabase_Impl.this.mCallbacks != null) {
                    int size = DictationDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) DictationDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (DictationDatabase_Impl.this.mCallbacks != null) {
                    int size = DictationDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) DictationDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned before the invalidation tracker is initialized, and both
                // happen before user onOpen callbacks run, so those callbacks see a ready
                // database.
                DictationDatabase_Impl.this.mDatabase = db;
                DictationDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (DictationDatabase_Impl.this.mCallbacks != null) {
                    int size = DictationDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) DictationDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes FTS sync triggers before migrating, even though this schema declares no
                // FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Builds the expected table shape. The capacity of 17 matches the column count,
                // only dictationId has primary-key position 1, and the not-null flags mirror the
                // CREATE statement.
                HashMap columns = new HashMap(17);
                columns.put("dictationId", new TableInfo.Column("dictationId", "TEXT", true, 1, null, 1));
                columns.put("displayTitle", new TableInfo.Column("displayTitle", "TEXT", true, 0, null, 1));
                columns.put("addedDate", new TableInfo.Column("addedDate", "TEXT", true, 0, null, 1));
                columns.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
                columns.put("duration", new TableInfo.Column("duration", "TEXT", true, 0, null, 1));
                columns.put("keywords", new TableInfo.Column("keywords", "TEXT", false, 0, null, 1));
                columns.put("analyzed", new TableInfo.Column("analyzed", "TEXT", false, 0, null, 1));
                columns.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, 1));
                columns.put("damaged", new TableInfo.Column("damaged", "INTEGER", true, 0, null, 1));
                columns.put("analysisStatus", new TableInfo.Column("analysisStatus", "TEXT", true, 0, null, 1));
                columns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                columns.put("extraAnalysisUserFlag", new TableInfo.Column("extraAnalysisUserFlag", "INTEGER", true, 0, null, 1));
                columns.put("uploadProgress", new TableInfo.Column("uploadProgress", "INTEGER", false, 0, null, 1));
                columns.put("recordFinished", new TableInfo.Column("recordFinished", "INTEGER", true, 0, null, 1));
                columns.put("isRecentUpdate", new TableInfo.Column("isRecentUpdate", "INTEGER", true, 0, null, 1));
                columns.put("uploadSuggestion", new TableInfo.Column("uploadSuggestion", "INTEGER", true, 0, null, 1));
                columns.put("expired", new TableInfo.Column("expired", "INTEGER", true, 0, null, 1));
                // The two empty sets mean no foreign keys and no indices are expected, so any
                // extra index or key found on disk makes the comparison fail.
                TableInfo expected = new TableInfo("dictation", columns, new HashSet(0), new HashSet(0));
                TableInfo existing = TableInfo.read(db, "dictation");
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // The failure message names the entity class and prints both the expected and the
                // found table info, for diagnosing a schema mismatch.
                return new RoomOpenHelper.ValidationResult(false, "dictation(com.kakao.i.connect.main.dictation.data.database.DictationEntity).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "9e2adc8347860c516b9d6a815e34d637", "e4477b65f4bea305890bb1a3b75034f4");
        // Builds the framework open helper with the database name from the configuration and with
        // this delegate as its callback.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelperCallback).build());
    }

    @Override
    public DictationDao dictationDao() {
        // Double-checked locking: the fast path returns the cached DAO without locking, and the
        // synchronized recheck ensures that concurrent first calls create only one
        // DictationDao_Impl.
        DictationDao dictationDao;
        if (this._dictationDao != null) {
            return this._dictationDao;
        }
        synchronized (this) {
            if (this._dictationDao == null) {
                this._dictationDao = new DictationDao_Impl(this);
            }
            dictationDao = this._dictationDao;
        }
        return dictationDao;
    }

    @Override
    public void clearAllTables() {
        // This must run off the main thread. The delete runs inside a transaction, so it either
        // fully succeeds or leaves the table untouched.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `dictation`");
            super.setTransactionSuccessful();
        } finally {
            // The WAL checkpoint flushes the log into the main file. VACUUM, which SQLite cannot
            // run inside a transaction, runs only when no outer transaction is still open, and it
            // reclaims the freed space.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are declared, so observers are invalidated only by changes to
        // the dictation table.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "dictation");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Declares which type converters DictationDao_Impl needs, so Room can check that they were
        // supplied.
        HashMap hashMap = new HashMap();
        hashMap.put(DictationDao.class, DictationDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return Arrays.asList(new Migration[0]);
    }
}
