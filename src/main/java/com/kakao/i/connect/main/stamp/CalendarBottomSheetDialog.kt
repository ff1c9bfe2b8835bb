package com.kakao.i.connect.main.stamp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kakao.i.connect.databinding.DialogCalendarBinding
import java.util.Calendar

class CalendarBottomSheetDialog(
    private val date: Long,
    private val minDate: Long,
    private val maxDate: Long,
    private var confirmAction: ((Calendar) -> Unit)? = null
) : BottomSheetDialogFragment() {

    private lateinit var binding: DialogCalendarBinding
    /**
     * Starts at date, so confirming without picking a day returns the initial date.
     */
    private val calendar = Calendar.getInstance().also {
        it.timeInMillis = date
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
        // The listener's month is 0-based like Calendar.MONTH, so it is passed straight through,
        // and the time of day from date is kept.
        binding.calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
            calendar.set(year, month, dayOfMonth)
        }
        // Unlike dismiss(), this does not throw once the host state has been saved.
        binding.cancelButton.setOnClickListener { dismissAllowingStateLoss() }
        binding.btnConfirm.setOnClickListener {
            confirmAction?.invoke(calendar)
            dismissAllowingStateLoss()
        }
    }
}
