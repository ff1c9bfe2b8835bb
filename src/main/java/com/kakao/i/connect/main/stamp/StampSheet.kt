/*
 * Merges two server response shapes, normal stamp sheets and badge stamp sheets, into one
 * StampSheet model so callers can handle both with one type. Each companion from() copies the
 * fields its source has and sets the rest to null. Create and close time strings become epoch
 * milliseconds, with 0 when absent or unparseable. Badge entries are converted one by one into
 * nested BadgeStamp values.
 */
package com.kakao.i.connect.main.stamp

import androidx.annotation.Keep
import com.kakao.i.connect.api.appserver.response.BadgeStampSheet
import com.kakao.i.connect.api.appserver.response.NormalStampSheet
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import timber.log.Timber

/**
 * Many fields are nullable because only one of the two source types supplies them; for example,
 * startTime and kidId come only from normal sheets, and badgeStamps only from badge sheets.
 */
@Keep
data class StampSheet(
    val sheetId: Int?,
    val type: StampSheetType,
    val title: String,
    val description: String?,
    val startTime: String?,
    val endTime: String?,
    val sheetSize: Int,
    val stampCount: Int,
    val kidProfileImgUrl: String?,
    val badgeStamps: List<BadgeStamp>?,
    val sheetColor: String?,
    val progress: Int?,
    val serviceType: String?,
    val createdAt: Long?,
    val closedAt: Long?,
    val status: StampSheetStatus,
    val statusName: String?,
    val isConnected: Boolean,
    val kidId: Long?,
    val contentsLinkButtonName: String?,
    val contentsSource: String?
) {
    companion object {
        /**
         * A normal sheet has no badge stamps or contents link, so those are null. kidProfileImgUrl
         * is taken from stampImgUrl. A missing createTime or closeTime gives 0L, so createdAt and
         * closedAt are never null here.
         */
        fun from(sheet: NormalStampSheet): StampSheet = StampSheet(
            sheetId = sheet.sheetId,
            type = sheet.type,
            title = sheet.title,
            description = sheet.description,
            startTime = sheet.startTime,
            endTime = sheet.endTime,
            sheetSize = sheet.sheetSize,
            stampCount = sheet.stampCount,
            kidProfileImgUrl = sheet.stampImgUrl,
            badgeStamps = null,
            sheetColor = sheet.sheetColor,
            progress = sheet.progress,
            serviceType = sheet.serviceType,
            createdAt = sheet.createTime?.parseToEpochTime() ?: 0L,
            closedAt = sheet.closeTime?.parseToEpochTime() ?: 0L,
            status = sheet.status,
            statusName = sheet.statusName,
            isConnected = sheet.isConnected,
            kidId = sheet.kidProfile?.kidId?.toLong(),
            contentsLinkButtonName = null,
            contentsSource = null
        )

        /**
         * A badge sheet has no start, end or kid id, so those are null. A null badgeStamps list
         * stays null rather than becoming empty.
         */
        fun from(sheet: BadgeStampSheet): StampSheet = StampSheet(
            sheetId = sheet.badgeSheetId,
            type = sheet.type,
            title = sheet.title,
            description = sheet.description,
            startTime = null,
            endTime = null,
            sheetSize = sheet.sheetSize,
            stampCount = sheet.stampCount,
            kidProfileImgUrl = sheet.profileImgUrl,
            badgeStamps = sheet.badgeStamps?.map { BadgeStamp.from(it) },
            sheetColor = sheet.sheetColor,
            progress = sheet.progress,
            serviceType = sheet.serviceType,
            createdAt = sheet.createTime?.parseToEpochTime() ?: 0L,
            closedAt = sheet.closeTime?.parseToEpochTime() ?: 0L,
            status = sheet.status,
            statusName = sheet.statusName,
            isConnected = sheet.isConnected,
            kidId = null,
            contentsLinkButtonName = sheet.buttonName,
            contentsSource = sheet.source
        )

        /**
         * The pattern has no zone, so the text is read in the formatter's default time zone. A
         * null parse result or a ParseException gives 0, and the exception is logged.
         */
        private fun String.parseToEpochTime(): Long {
            return try {
                // A new formatter is built on each call, so no formatter instance is shared
                // between calls.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                    .parse(this)
                    ?.time ?: 0L
            } catch (e: ParseException) {
                Timber.e(e)
                0
            }
        }
    }


    data class BadgeStamp(
        val stampImgUrl: String? = null,
        val stampName: String = "",
        val isStamped: Boolean = false,
        val utterance: String = ""
    ) {
        companion object {
            /**
             * isStamped is copied from the response's isActive flag.
             */
            fun from(stamp: BadgeStampSheet.BadgeStampResult) = BadgeStamp(
                stampImgUrl = stamp.stampImgUrl,
                stampName = stamp.stampName,
                isStamped = stamp.isActive,
                utterance = stamp.utterance
            )
        }
    }
}
