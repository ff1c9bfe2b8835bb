package com.kakao.i.appserver.response

import com.kakao.i.util.StringUtils
import json.JsonKey

data class Alarms(@JsonKey("alarms") var alarms: List<Alarm> = emptyList()) :
    ApiResult() {
    data class Alarm(
        @JsonKey("id")
        var id: Long = 0,
        @JsonKey("time_label")
        var timeLabel: String? = null,
        @JsonKey("am_pm")
        var meridiem: String? = null,
        @JsonKey("days_label")
        var daysLabel: String? = null,
        @JsonKey("status")
        var status: String? = null,
        @JsonKey("schedule_time")
        var scheduleTime: String? = null,
        @JsonKey("after_days")
        var afterDays: Int = 0
    ) {

        val isActive: Boolean
            get() = StringUtils.equalsIgnoreCase(status, "ON")

        /**
         * Equality and hash use only id, so two alarms that differ in status or time are equal,
         * and sets or maps keep one per id.
         */
        override fun equals(other: Any?) = when {
            this === other -> true
            // Exact class match, so a subclass instance never equals an Alarm.
            other?.javaClass != Alarm::class.java -> false
            else -> id == (other as? Alarm)?.id
        }

        override fun hashCode(): Int = id.hashCode()

        override fun toString(): String =
            "Alarm(id=$id, timeLabel=$timeLabel, meridiem=$meridiem, daysLabel=$daysLabel, status=$status, scheduleTime=$scheduleTime, afterDays=$afterDays)"
    }
}
