/*
 * Renders one alarm as a list row that shows its time, meridiem and day labels, and hands that
 * alarm to longClickAction when the row content is long-pressed.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.kakao.i.appserver.response.Alarms
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemAlarmBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class SimpleAlarm(private val alarm: Alarms.Alarm, private val longClickAction: (Alarms.Alarm) -> Unit)
    : SettingsAdapter.ViewInjector<ListItemAlarmBinding> {

    /**
     * Resolves a color resource to a color int through the context of the binding's root view.
     */
    private fun ListItemAlarmBinding.getColorInt(color: Int): Int {
        return ContextCompat.getColor(root.context, color)
    }

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemAlarmBinding = ListItemAlarmBinding::inflate

    override fun inject(binding: ListItemAlarmBinding) {
        with(binding) {
            time.text = alarm.timeLabel
            // All three labels get the same color: textColorPrimary when the alarm is active and
            // textColorInactive otherwise.
            time.setTextColor(getColorInt(if (alarm.isActive) R.color.textColorPrimary else R.color.textColorInactive))
            meridiem.text = alarm.meridiem
            meridiem.setTextColor(getColorInt(if (alarm.isActive) R.color.textColorPrimary else R.color.textColorInactive))
            dayOfWeek.text = alarm.daysLabel
            dayOfWeek.setTextColor(getColorInt(if (alarm.isActive) R.color.textColorPrimary else R.color.textColorInactive))
            alarmContent.setOnLongClickListener {
                longClickAction(alarm)
                // Returning true marks the long press as handled.
                true
            }
        }
    }

}
