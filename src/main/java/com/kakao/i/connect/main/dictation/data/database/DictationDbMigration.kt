/*
 * Room schema migrations for the dictation table, one per version step from 11 up to 18. Each step
 * adds one column with ALTER TABLE, so Room must apply them in sequence to bring an older database
 * up to date. Boolean fields are stored as INTEGER 0 or 1. Every NOT NULL column gets a DEFAULT,
 * because SQLite needs one to add such a column to a table that already has rows.
 */
package com.kakao.i.connect.main.dictation.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_11_12 = object : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get 'RECORD', which toDictationType reads back as a constant name.
        database.execSQL("ALTER TABLE dictation ADD COLUMN type TEXT NOT NULL DEFAULT 'RECORD'")
    }
}

val MIGRATION_12_13 = object : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE dictation ADD COLUMN extraAnalysisUserFlag INTEGER NOT NULL DEFAULT 0")
    }
}

val MIGRATION_13_14 = object : Migration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // There is no default here, so existing rows get NULL, which matches the nullable
        // uploadProgress field.
        database.execSQL("ALTER TABLE dictation ADD COLUMN uploadProgress INTEGER")
    }
}

val MIGRATION_14_15 = object : Migration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get 1 and count as finished, although new entities built in Kotlin default
        // to false.
        database.execSQL("ALTER TABLE dictation ADD COLUMN recordFinished INTEGER NOT NULL DEFAULT 1")
    }
}

val MIGRATION_15_16 = object : Migration(15, 16) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE dictation ADD COLUMN isRecentUpdate INTEGER NOT NULL DEFAULT 0")
    }
}

val MIGRATION_16_17 = object : Migration(16, 17) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE dictation ADD COLUMN uploadSuggestion INTEGER NOT NULL DEFAULT 0")
    }
}

val MIGRATION_17_18 = object : Migration(17, 18) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE dictation ADD COLUMN expired INTEGER NOT NULL DEFAULT 0")
    }
}
