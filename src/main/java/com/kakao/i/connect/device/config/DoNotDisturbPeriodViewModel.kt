/*
 * Holds the editing state for the repeating period: a repeating flag and the period as an
 * "HH:mm,HH:mm" string. Reads parse that string into a pair of times, falling back to 22:00 to
 * 07:00 when it does not hold exactly two valid times. Writes format a pair back into the same
 * string form.
 */
package com.kakao.i.connect.device.config

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class DoNotDisturbPeriodViewModel : ViewModel() {

    companion object {
        private val FORMATTER_LOCALIZED_TIME = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        private val FORMATTER_HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm")
        private val DEFAULT_REPEATING_PERIOD = LocalTime.of(22, 0) to LocalTime.of(7, 0)
    }

    val repeating = MutableLiveData<Boolean>()
    val period = MutableLiveData<String>()

    private fun parseLocalTimes(commaSeparatedString: String?): List<LocalTime>? {
        return commaSeparatedString?.split(",")
                ?.mapNotNull { runCatching { LocalTime.parse(it) }.getOrNull() }
    }

    private fun toCommaSeparatedString(value: Pair<LocalTime, LocalTime>): String {
        return "${value.first.format(FORMATTER_HOUR_MINUTE)},${value.second.format(FORMATTER_HOUR_MINUTE)}"
    }

    /**
     * Uses the short localized time style, so the shown text follows the device locale while the
     * stored form stays HH:mm.
     */
    private fun toHumanReadableString(value: Pair<LocalTime, LocalTime>): String {
        return "${value.first.format(FORMATTER_LOCALIZED_TIME)} ~ ${value.second.format(FORMATTER_LOCALIZED_TIME)}"
    }

    private fun toPair(value: List<LocalTime>?): Pair<LocalTime, LocalTime>? {
        // Exactly two times are needed; one or three give null.
        return value?.takeIf { it.size == 2 }?.let { Pair(first = it.first(), second = it.last()) }
    }

    val readableRepeatingPeriod: String
        get() = toHumanReadableString(repeatingTimePair())

    fun onTimePeriodChanged(start: LocalTime, end: LocalTime) {
        period.value = toCommaSeparatedString(start to end)
    }

    fun repeatingPeriodResult(): String {
        // With repeating on and no valid period yet, the default pair gives "22:00,07:00".
        return if (repeating.value == true) toCommaSeparatedString(repeatingTimePair()) else ""
    }

    fun repeatingTimePair(): Pair<LocalTime, LocalTime> {
        val parsedPeriod = parseLocalTimes(period.value)
        return toPair(parsedPeriod) ?: DEFAULT_REPEATING_PERIOD
    }
}
