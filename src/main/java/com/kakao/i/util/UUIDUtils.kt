/*
 * Issues a random UUID that stays the same for 24 hours. It stores the id and its creation time in
 * private SharedPreferences and replaces them once they are too old.
 */
package com.kakao.i.util

import android.content.Context
import java.util.UUID

object UUIDUtils {

    private const val KEY_USER_ID = "USER_ID"
    private const val KEY_UPDATED_AT = "UPDATED_AT"
    private const val DURATION = 86400000L // 24 hours

    fun get24hourConsistentId(context: Context): String {
        val prefs = context.getSharedPreferences("CrashReporter.Crashlytics", Context.MODE_PRIVATE)

        var uuid = prefs.getString(KEY_USER_ID, null)
        val updatedAt= prefs.getLong(KEY_UPDATED_AT, 0L)
        val currentTime = System.currentTimeMillis()
        // updatedAt is written only when a new id is created, so the id expires 24 hours after
        // creation, not after the last read. A clock moved backwards gives a negative age and
        // keeps the id.
        if (uuid.isNullOrBlank() || (currentTime - updatedAt) > DURATION) {
            uuid = UUID.randomUUID().toString()
            prefs.edit().putString(KEY_USER_ID, uuid).putLong(KEY_UPDATED_AT, currentTime).apply()
        }
        return uuid!!
    }

}
