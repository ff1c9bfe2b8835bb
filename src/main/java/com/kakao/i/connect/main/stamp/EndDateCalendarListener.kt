/*
 * Applies a picked calendar day to the end date and keeps its time of day. If the two dates then
 * fall on the same day, or the end comes before the start, it pulls the start date back with
 * minus(1).
 */
package com.kakao.i.connect.main.stamp

import org.apache.commons.lang3.time.DateUtils
import java.util.Calendar

class EndDateCalendarListener(
    private val model: StampAddEditViewModel
) : (Calendar) -> Unit {
    override fun invoke(calendar: Calendar) {
        model._endDate.value = Calendar.getInstance().apply {
            // This throws if no end date is set yet. Copying the old time first keeps the hours
            // and minutes, because set only replaces the year, month and day.
            time = model._endDate.value?.time!!
            set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }

        // Both dates must be set here, because isSameDay rejects null.
        if (DateUtils.isSameDay(model.startDate.value, model.endDate.value) ||
            (model._endDate.value?.before(model.startDate.value) == true)) {
            model._startDate.value = model._endDate.value?.minus(1)
        }
    }

}
