/*
 * Models the alarm-list response that Gson fills from the JSON keys named in SerializedName, and
 * inherits the shared code and message fields from ApiResult. Each nested Alarm is identified by
 * its numeric id alone.
 */
package com.kakao.i.appserver.response

import com.kakao.i.util.StringUtils
import com.google.gson.annotations.SerializedName

data class Alarms(@SerializedName("alarms") var alarms: List<Alarm> = emptyList()) :
    ApiResult() {
    data class Alarm(
        @SerializedName("id")
        var id: Long = 0,
        @SerializedName("time_label")
        var timeLabel: String? = null,
        @SerializedName("am_pm")
        var meridiem: String? = null,
        @SerializedName("days_label")
        var daysLabel: String? = null,
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("schedule_time")
        var scheduleTime: String? = null,
        @SerializedName("after_days")
        var afterDays: Int = 0
    ) {

        /**
         * The comparison ignores case, so a status of "on" or "On" also counts as active.
         */
        val isActive: Boolean
            get() = StringUtils.equalsIgnoreCase(status, "ON")

        /**
         * Two alarms are equal when they share an id, even if their labels, status or schedule
         * differ, and hashCode uses only id to match. A null argument fails the class check and
         * gives false.
         */
        override fun equals(other: Any?) = when {
            this === other -> true
            other?.javaClass != Alarm::class.java -> false
            else -> id == (other as? Alarm)?.id
        }

        override fun hashCode(): Int = id.hashCode()

        override fun toString(): String =
            "Alarm(id=$id, timeLabel=$timeLabel, meridiem=$meridiem, daysLabel=$daysLabel, status=$status, scheduleTime=$scheduleTime, afterDays=$afterDays)"
    }
}
