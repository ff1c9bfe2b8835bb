/*
 * A bottom sheet with two 24-hour TimePickers for choosing a start time and an end time. The
 * chosen times live in the startTime and endTime fields. The constructor values seed them,
 * onCreate restores them from the saved bundle as second-of-day longs, the picker listeners
 * overwrite them, and onSaveInstanceState writes them back. Done passes both times to
 * onTimeSelected and dismisses the sheet, while Cancel only dismisses it.
 */
package com.kakao.i.connect.device.config

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kakao.i.connect.R
import com.kakao.i.connect.util.extension.onClick
import org.threeten.bp.LocalTime
import kotlin.Pair

@Suppress("DEPRECATION")
class TimePeriodPickerFragment(startTime: LocalTime, endTime: LocalTime) : BottomSheetDialogFragment() {

    constructor(pair: Pair<LocalTime, LocalTime>) : this(pair.first, pair.second)

    /**
     * This is the no-argument form the default fragment factory uses when it recreates the
     * fragment. Both times start at midnight, and onCreate then replaces them from the saved
     * state.
     */
    constructor() : this(LocalTime.MIDNIGHT, LocalTime.MIDNIGHT)

    /**
     * Start from the constructor values (or the saved ones when recreated) and follow every picker change, so Done reports what is
     * shown even if nothing was touched.
     */
    var startTime = startTime
    var endTime = endTime
    /**
     * This callback is not kept in the bundle, so it is null after recreation until a caller sets
     * it again. Until then, Done only closes the sheet.
     */
    var onTimeSelected: ((start: LocalTime, end: LocalTime) -> Unit)? = null

    override fun getTheme() = R.style.RoundedBottomSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Times are stored as seconds of the day, for example 07:30 is 27000. The current
            // field value is the fallback when a key is missing.
            startTime = LocalTime.ofSecondOfDay(savedInstanceState.getLong("startTime", startTime.toSecondOfDay().toLong()))
            endTime = LocalTime.ofSecondOfDay(savedInstanceState.getLong("endTime", endTime.toSecondOfDay().toLong()))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("startTime", startTime.toSecondOfDay().toLong())
        outState.putLong("endTime", endTime.toSecondOfDay().toLong())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_time_period_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val timeStart = view.findViewById<TimePicker>(R.id.timeStart)
        val timeEnd = view.findViewById<TimePicker>(R.id.timeEnd)
        val btnDone = view.findViewById<View>(R.id.btnDone)
        val btnCancel = view.findViewById<View>(R.id.btnCancel)

        timeStart.setIs24HourView(true)
        timeStart.setTime(startTime)
        // The time is rebuilt from the hour and minute only, so any seconds in the initial value
        // are dropped once the picker changes.
        timeStart.setOnTimeChangedListener { _, hour, minute ->
            startTime = LocalTime.of(hour, minute)
        }

        timeEnd.setIs24HourView(true)
        timeEnd.setTime(endTime)
        timeEnd.setOnTimeChangedListener { _, hour, minute ->
            endTime = LocalTime.of(hour, minute)
        }

        btnDone.onClick {
            onTimeSelected?.invoke(startTime, endTime)
            // The sheet closes even if the fragment state has already been saved, instead of
            // throwing an exception.
            dismissAllowingStateLoss()
        }

        btnCancel.onClick {
            dismissAllowingStateLoss()
        }
    }

    private fun TimePicker.setTime(time: LocalTime) {
        // The hour and minute properties exist from API 23 on. Earlier versions use the deprecated
        // currentHour and currentMinute, which is why the class suppresses deprecation warnings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = time.hour
            minute = time.minute
        } else {
            currentHour = time.hour
            currentMinute = time.minute
        }
    }

}
