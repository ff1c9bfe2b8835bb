/*
 * Room database declaration whose only accessor returns the DAO for dictation records.
 */
package com.kakao.i.connect.main.dictation.data.database;

import androidx.room.RoomDatabase;

public abstract class DictationDatabase extends RoomDatabase {
    public abstract DictationDao dictationDao();
}
