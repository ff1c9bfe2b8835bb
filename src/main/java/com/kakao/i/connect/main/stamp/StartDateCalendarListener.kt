/*
 * Applies a picked calendar day to the start date and keeps its time of day. If the two dates then
 * share a day, or the end falls before the start, it pushes the end date forward with plus(1).
 */
package com.kakao.i.connect.main.stamp

import org.apache.commons.lang3.time.DateUtils
import java.util.Calendar

class StartDateCalendarListener(
    private val model: StampAddEditViewModel
) : (Calendar) -> Unit {
    override fun invoke(calendar: Calendar) {
        model._startDate.value = Calendar.getInstance().apply {
            // This throws if no start date is set yet. Copying the old time first keeps the hours
            // and minutes, because set only replaces the year, month and day.
            time = model._startDate.value?.time!!
            set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }

        // Both dates must be set here, because isSameDay rejects null.
        if (DateUtils.isSameDay(model.startDate.value, model.endDate.value) ||
            (model._endDate.value?.before(model.startDate.value) == true)) {
            model._endDate.value = model._startDate.value?.plus(1)
        }
    }
}
