/*
 * Shows a calendar in a bottom sheet and hands the chosen day to a callback. The initial date and
 * its bounds travel in the fragment arguments and are read on each use. The callback lives only in
 * a field set by the secondary constructor. Picking a day updates one lazily made Calendar;
 * confirm passes that same object to the callback, then closes the sheet.
 */
package com.kakao.i.connect.main.stamp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kakao.i.connect.databinding.DialogCalendarBinding
import java.util.Calendar

class CalendarBottomSheetDialog() : BottomSheetDialogFragment() {

    /**
     * Only the three longs go into the arguments bundle; the callback is kept in a plain field.
     */
    constructor(
        date: Long,
        minDate: Long,
        maxDate: Long,
        confirmAction: ((Calendar) -> Unit)? = null
    ) : this() {
        arguments = bundleOf("date" to date, "minDate" to minDate, "maxDate" to maxDate)
        this.confirmAction = confirmAction
    }

    private var confirmAction: ((Calendar) -> Unit)? = null
    /**
     * requireArguments throws IllegalStateException for a sheet made with the empty constructor
     * and given no arguments.
     */
    private val date get() = requireArguments().getLong("date")
    private val minDate get() = requireArguments().getLong("minDate")
    private val maxDate get() = requireArguments().getLong("maxDate")

    private lateinit var binding: DialogCalendarBinding
    /**
     * Starts at the argument date; later set(year, month, dayOfMonth) leaves its time-of-day
     * fields as they were.
     */
    private val calendar by lazy {
        Calendar.getInstance().also {
            it.timeInMillis = date
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The confirm action is not kept when the system re-creates the sheet, so a restored
        // sheet closes instead of confirming into nothing.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogCalendarBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.calendarView.date = date
        binding.calendarView.minDate = minDate
        binding.calendarView.maxDate = maxDate
        // The listener's month is 0-based like Calendar.MONTH, so it passes straight through.
        binding.calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
            calendar.set(year, month, dayOfMonth)
        }
        binding.cancelButton.setOnClickListener { dismissAllowingStateLoss() }
        binding.btnConfirm.setOnClickListener {
            // If no day was picked, the callback receives the initial date.
            confirmAction?.invoke(calendar)
            dismissAllowingStateLoss()
        }
    }
}
