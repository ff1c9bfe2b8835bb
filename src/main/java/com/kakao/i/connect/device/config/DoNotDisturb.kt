/*
 * Decides whether do-not-disturb is in effect for a device. It reads the mode and repeating-period
 * settings by device id from the system controller and maps the mode through DoNotDisturbMode. For
 * the repeating mode, it compares the current time in the device's zone against a parsed start,end
 * pair. Nothing is cached, so each call reads the settings again.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.KakaoI
import com.kakao.i.council.System
import com.kakao.i.council.SystemController
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

object DoNotDisturb {

    private val controller: SystemController
        get() = KakaoI.suite.systemController

    // A period whose start is not before its end wraps past midnight.
    private fun containsInRange(period: Pair<LocalTime, LocalTime>, time: LocalTime): Boolean {
        return if (period.first.isBefore(period.second)) {
            time.isAfter(period.first) && time.isBefore(period.second)
        } else {
            // For 22:00,07:00 the time 23:30 counts because it is after 22:00, but 07:00 itself
            // does not, since both ends are excluded; equal start and end match every time except
            // that one.
            time.isAfter(period.first) || time.isBefore(period.second)
        }
    }

    private fun timezoneOfDevice(aiid: String): ZoneId? {
        return controller.getValue(aiid, System.CommonOption.TIMEZONE_ID.key)?.let {
            // A missing or unparseable zone id yields null, so isActive falls back to the system
            // default zone.
            runCatching { ZoneId.of(it) }.getOrNull()
        }
    }

    fun isActivatedDevice(aiid: String): Boolean {
        val enabledSetting = controller.getValue(aiid, "doNotDisturbMode")
        val repeatingPeriodSetting =
            controller.getValue(aiid, "doNotDisturbRepeatingPeriod")
        return isActive(enabledSetting, repeatingPeriodSetting, aiid)
    }

    fun isActive(enabledSetting: String?, repeatingPeriodSetting: String?, aiid: String?): Boolean {
        return when (DoNotDisturbMode.of(enabledSetting)) {
            DoNotDisturbMode.Enabled -> true
            DoNotDisturbMode.Repeating -> {
                val zoneId = aiid?.let { timezoneOfDevice(aiid) }
                val now = LocalTime.now(zoneId ?: ZoneId.systemDefault())
                parseTimePair(repeatingPeriodSetting)?.let {
                    containsInRange(it, now)
                } ?: false
            }
            else -> false
        }
    }

    fun parseTimePair(timePairStringWithComma: String?): Pair<LocalTime, LocalTime>? {
        // Unparseable pieces are dropped before the size check, so "22:00,x,07:00" still gives a
        // pair, while three valid times give null.
        return timePairStringWithComma?.split(",")
            ?.mapNotNull { runCatching { LocalTime.parse(it) }.getOrNull() }
            ?.takeIf { it.size == 2 }
            ?.let { Pair(it.first(), it.last()) }
    }
}
