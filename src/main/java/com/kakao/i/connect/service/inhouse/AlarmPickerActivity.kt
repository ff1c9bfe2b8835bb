/*
 * Lets the user pick an alarm time and weekdays for the device whose AIID comes in the launch
 * intent, then sends one add-alarm request and closes on success. Days are toggled either by
 * tapping (when spoken feedback is on) or by dragging a finger across them. The save menu item
 * reads the picker and the day selection, and derives a repeat kind, an HH:mm time, a day list and
 * an occurrence date in the device's time zone before posting them. The time zone, calendar and
 * device type are read lazily from the intent.
 */
package com.kakao.i.connect.service.inhouse

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityAlarmPickerBinding
import com.kakao.i.connect.util.AccessibilityUtils
import com.kakao.i.extension.toast
import com.kakao.i.util.StringUtils
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class AlarmPickerActivity : BaseActivity() {

    companion object {

        private const val EXTRA_TIMEZONE_CODE = "EXTRA_TIMEZONE_CODE"

        /**
         * The device type travels as a Serializable extra and is read back with a safe cast, so a
         * missing or mismatched value gives a null deviceType.
         */
        fun newIntent(context: Context, aiid: String, timezoneCode: String, type: DeviceType?) =
            Intent(context, AlarmPickerActivity::class.java)
                .putExtra("AIID", aiid)
                .putExtra(EXTRA_TIMEZONE_CODE, timezoneCode)
                .putExtra("DEVICE_TYPE", type)
    }

    private lateinit var binding: ActivityAlarmPickerBinding

    /**
     * Ordered Monday to Sunday, which fixes the order of days in the request string; binding must
     * already be inflated when this is first read.
     */
    private val dayList by lazy {
        listOf(
            binding.mon,
            binding.tue,
            binding.wed,
            binding.thu,
            binding.fri,
            binding.sat,
            binding.sun
        )
    }

    /**
     * TimeZone.getTimeZone falls back to GMT for an unrecognized zone ID.
     */
    private val timeZone by lazy { TimeZone.getTimeZone(intent.getStringExtra(EXTRA_TIMEZONE_CODE)) }
    /**
     * Created on first access, so its time is the moment of the first save, and later saves in the
     * same activity reuse that moment.
     */
    private val calendar by lazy { Calendar.getInstance(timeZone) }
    private val deviceType by lazy { intent.getSerializableExtra("DEVICE_TYPE") as? DeviceType }

    override val tiaraPage: Tiara.Event by lazy {
        Tiara.pageOf("알람 설정", "alarmsetting", "alarm").apply {
            // Any device type other than these two, or none, leaves the page type null.
            pageMeta.type = when (deviceType) {
                DeviceType.DEVICE_CLASSIC -> "mini"
                DeviceType.DEVICE_HEXA -> "hexa"
                else -> null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlarmPickerBinding.inflate(layoutInflater).apply { setContentView(root) }
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ico_bar_back)
        }

        // Runs after binding is set, because both listeners go through dayList and binding.
        setDayEventListener()
        binding.timePicker.setOnTimeChangedListener { _, _, _ ->
            trackClick {
                action.name = "알람 시간 선택"
                click.copy = "알람 설정"
                click.layer("alarmsetting", "time")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_save -> {
                // Clearing focus commits a value still being typed into the picker's text fields
                // before hour and minute are read.
                binding.timePicker.clearFocus()
                addAlarms()

                trackClick {
                    action.name = "저장 선택"
                    click.copy = "저장"
                    click.layer("alarmsetting", "save")
                }
            }
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    private fun addAlarms() {
        val activeDays = dayList.count { it.isSelected }
        // For example, Monday to Friday gives "weekday", Saturday plus Sunday gives "weekend",
        // Monday, Wednesday and Friday give "weekly", and no day gives "once".
        val repeat = when {
            activeDays == 7 -> "daily"
            activeDays == 5 && !binding.sat.isSelected && !binding.sun.isSelected -> "weekday"
            activeDays == 2 && binding.sat.isSelected && binding.sun.isSelected -> "weekend"
            activeDays == 0 -> "once"
            else -> "weekly"
        }

        // The hour and minute properties exist only from API 23; older versions use the deprecated
        // currentHour and currentMinute getters.
        val (hour, minute) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.timePicker.hour to binding.timePicker.minute
        } else {
            binding.timePicker.currentHour to binding.timePicker.currentMinute
        }

        // Today's time and date on the speaker's clock (its time zone), not the phone's
        val currentTime = SimpleDateFormat("HH:mm", Locale.getDefault()).apply { timeZone = this@AlarmPickerActivity.timeZone }.format(calendar.time)
        val picketTime = "%02d:%02d".format(hour, minute)
        // Joins the tags of the selected days in Monday-to-Sunday order; the result is empty when
        // no day is selected.
        val daysOfWeek = dayList.filter { it.isSelected }.joinToString(",") { it.tag.toString() }
        var occurrence = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { timeZone = this@AlarmPickerActivity.timeZone }.format(calendar.time)
        // This local calendar shadows the field and uses the speaker's time zone; only it
        // is used to find the month's length.
        val calendar = Calendar.getInstance(timeZone)

        // A one-time alarm whose time has already passed today is moved to the next day
        if (activeDays == 0) {
            if (compareCurrentTime(picketTime, currentTime)) {
                val date = occurrence.split("-")
                val year = date[0]
                val month = date[1]
                val day = date[2]
                // On the month's last day the date rolls to the 1st of the next month, e.g. day 30
                // of month 4 in a 30-day month becomes month 5, day 1; the last day of month 12
                // becomes January 1 of the next year; any other day just adds one.
                occurrence = if (calendar.getActualMaximum(Calendar.DAY_OF_MONTH) == day.toInt()) {
                    if (month.toInt() == 12) {
                        "%04d-%02d-%02d".format(year.toInt() + 1, 1, 1)
                    } else {
                        "%04d-%02d-%02d".format(year.toInt(), month.toInt() + 1, 1)
                    }
                } else {
                    "%04d-%02d-%02d".format(year.toInt(), month.toInt(), day.toInt() + 1)
                }
            }
        }

                // The AIID is sent with an "AIID " prefix. The request runs on the io scheduler
                // and its result is handled on the main thread. An ApiException shows its own
                // message, and any other error shows the generic alarm error. Success closes the
                // screen. The subscription is added to the activity's disposables.
                api.addAlarms("AIID ${intent.getStringExtra("AIID")}", repeat, picketTime, daysOfWeek, occurrence)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeBy(
                { error: Throwable ->
                    toast(this, (error as? ApiException)?.displayMessage ?: getString(R.string.error_alarm_registered))
                },
                { _: ApiResult -> finish() }
            )
            .addTo(disposables)
    }

    // True when the picked time is not later than the current time
    private fun compareCurrentTime(picketTime: String, currentTime: String): Boolean {
        // Both strings are zero-padded HH:mm in the device's zone, so a picked time equal to the
        // current minute also counts as passed.
        return StringUtils.compare(currentTime, picketTime) >= 0
    }

    private fun containsPosition(view: View, x: Float, y: Float): Boolean {
        val rect = Rect()
        // Global visible coordinates are screen-based, matching the rawX and rawY values passed in
        // from touch events.
        view.getGlobalVisibleRect(rect)
        return rect.contains(x.toInt(), y.toInt())
    }

    private fun getSelectedDayByPosition(x: Float, y: Float): View? {
        for (it in dayList) {
            if (containsPosition(it, x, y)) {
                return it
            }
        }
        return null
    }

    private fun onChangeDaySelected(v: View) {
        v.isSelected = !v.isSelected
    }

    private fun setDayEventListener() {
        // With spoken feedback on, each day becomes a plain click toggle, since drag gestures are
        // replaced by the screen reader's own gestures.
        if (AccessibilityUtils.isSpokenFeedbackEnabled(this)) {
            for (it in dayList) {
                it.setOnClickListener { onChangeDaySelected(it) }
            }
        } else {
            setDragDetectListener()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setDragDetectListener() {
        var prevSelectedDay: View? = null
        // Returning true for every event, including ACTION_DOWN, keeps the wrapper receiving the
        // move events of the gesture.
        binding.dayWrapper.setOnTouchListener { _, event: MotionEvent? ->
            when (event?.action) {
                MotionEvent.ACTION_MOVE -> {
                    if (event == null) {
                        return@setOnTouchListener false
                    }
                    val selectedDay = getSelectedDayByPosition(event.rawX, event.rawY)
                        ?: return@setOnTouchListener false
                    // A day toggles only when the finger enters a different day than the last one,
                    // so moving within one day does not flip it repeatedly. A tap without any
                    // movement toggles nothing.
                    if (prevSelectedDay != selectedDay) {
                        onChangeDaySelected(selectedDay)
                        prevSelectedDay = selectedDay
                        trackClick {
                            action.name = "요일 설정"
                            click.copy = "요일 설정"
                            click.layer("alarmsetting", "day")
                        }
                    }
                }
                // Reset at each new touch so that the first day reached in a new gesture can
                // toggle again, even if it ended the previous drag.
                MotionEvent.ACTION_DOWN -> prevSelectedDay = null
            }
            true
        }
    }
}
