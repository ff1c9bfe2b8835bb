/*
 * Loads a list of time zones from a raw JSON resource and resolves free-form codes against it.
 * getTimeZoneList parses the list, drops entries whose label starts with GMT or UTC, sorts by
 * offset and then label, and caches the result in timeZoneList. If loading fails, the cache stays
 * null, so the next call tries again. getTimeZoneByCode searches that list case-insensitively, and
 * when nothing matches it falls back to the Seoul entry or to a zone built from the runtime.
 */
package com.kakao.i.connect.util

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import java.io.InputStreamReader
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import timber.log.Timber

object TimeZoneManager {
    private const val DEFAULT_TIMEZONE_CODE = "Seoul"
    private var timeZoneList: List<TimeZoneItem>? = null

    private fun createFallbackTimeZone(code: String ): TimeZoneItem {
        val timeZone = try {
            TimeZone.getTimeZone("Asia/Seoul")
        } catch (_: Exception) {
            TimeZone.getDefault()
        }
        return TimeZoneItem().apply {
            this.zondId = timeZone.id
            this.code = code
            this.label = timeZone.getDisplayName(false, TimeZone.LONG, Locale.getDefault())
            this.offset = timeZone.rawOffset.toLong()
            this.gmt = formatOffset(timeZone.rawOffset)
        }
    }

    private fun formatOffset(offsetMillis: Int): String {
        val minutes = offsetMillis / 60000
        // For 32400000 ms this gives 540 minutes, which is 9 hours and 0 minutes, so "GMT+9:00".
        // The sign counts toward the width of 2, so the hour is not zero-padded. For -12600000 ms
        // it gives "GMT-3:30".
        return String.format(Locale.US, "GMT%+02d:%02d", minutes / 60, abs(minutes % 60))
    }

    fun getTimeZoneByCode(timeZoneCode: String): TimeZoneItem {
        val code = timeZoneCode.trim()
        if (code.isBlank()) {
            throw IllegalArgumentException("timeZoneCode is blank string")
        }
        // Matching goes in order: code, then full zone id, then the zone id part before the first
        // slash, then label.
        getTimeZoneList().orEmpty().let { timeZoneList ->
            return timeZoneList.firstOrNull { it.code.equals(code, true) }
                ?: timeZoneList.firstOrNull { it.zondId.equals(code, true) }
                ?: timeZoneList.firstOrNull { it.zondId?.substringBefore('/').equals(code, true) }
                ?: timeZoneList.firstOrNull { it.label.equals(code, true) }
                ?: run {
                    Timber.w("Unknown timezone code (%s), falling back to default.", code)
                    timeZoneList.firstOrNull { it.code.equals(DEFAULT_TIMEZONE_CODE, true) }
                        ?: createFallbackTimeZone(code)
                }
        }
    }

    fun getTimeZoneList(): List<TimeZoneItem>? {
        if (timeZoneList == null) {
            timeZoneList = try {
                InputStreamReader(ConnectApp.appContext.resources.openRawResource(R.raw.timezones)).use { reader ->
                    val timeZoneItemList: List<TimeZoneItem> = Gson().fromJson(reader, object :
                        TypeToken<List<TimeZoneItem>>() {}.type)
                    // Entries with a null label pass the filter, and they sort first within their
                    // offset.
                    timeZoneItemList.asSequence()
                        .filter { it.label?.startsWith("GMT") != true && it.label?.startsWith("UTC") != true }
                        .constrainOnce()
                        .sortedWith(compareBy<TimeZoneItem>({ it.offset }, { it.label }))
                        .toList()
                }
            } catch (e: Exception) {
                Timber.e(e)
                // The error is only logged, and callers get null.
                null
            }
        }

        return timeZoneList
    }

    class TimeZoneItem {
        @SerializedName("code")
        var code: String? = null
        @SerializedName("label")
        var label: String? = null
        @SerializedName("offset")
        var offset: Long = 0
        @SerializedName("zone_id")
        var zondId: String? = null
        @SerializedName("gmt")
        var gmt: String? = null

        /**
         * Equality and hashCode use only code, so two items with the same code are equal even if
         * their zones differ.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || TimeZoneItem::class.java != other.javaClass) return false
            val that = other as TimeZoneItem
            return if (code != null) if (code != that.code) false else true else that.code == null
        }

        override fun hashCode(): Int {
            return code?.hashCode() ?: 0
        }
    }

}
