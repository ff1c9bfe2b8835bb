/*
 * Binds one stamp sheet into a settings-list row: the title, an optional period, a progress bar,
 * and either a progress label or a completion chip. It can also attach a click action. inflator
 * supplies the binding's inflate function, and inject fills a binding that already exists.
 */
package com.kakao.i.connect.main.stamp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemStampBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.extension.visible

class StampItem(
    private val stampSheet: StampSheet,
    private val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemStampBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemStampBinding = ListItemStampBinding::inflate

    override fun inject(binding: ListItemStampBinding) {
        binding.stampTitle.text = stampSheet.title
        // The period needs both ends. Otherwise it is made INVISIBLE, so the row keeps its space.
        if (stampSheet.startTime != null && stampSheet.endTime != null) {
            binding.stampPeriod.visibility = View.VISIBLE
            binding.stampPeriod.text =
                binding.root.context.getString(
                    R.string.stamp_period_start_end,
                    stampSheet.startTime.replace('-', '.'),
                    stampSheet.endTime.replace('-', '.')
                    )
        } else {
            binding.stampPeriod.visibility = View.INVISIBLE
        }

        // Uses the supplied progress first, or else stampCount as a truncated percentage of
        // sheetSize. For example, 7 of 20 gives 35.
        val stampProgress = stampSheet.progress ?: (stampSheet.stampCount.toFloat() / stampSheet.sheetSize * 100).toInt()
        // Sheets not in PROGRESS show statusName instead of a percentage.
        val stampStatusText =
            if (stampSheet.status == StampSheetStatus.PROGRESS) {
                binding.root.context.getString(R.string.stamp_progress, stampProgress)
            } else {
                stampSheet.statusName
            }

        // The label and the chip never show together. COMPLETE shows only the chip and every other
        // status only the label, though both get the same text.
        binding.stampProgressText.visible(stampSheet.status != StampSheetStatus.COMPLETE, false)
        binding.stampProgressText.text = stampStatusText

        binding.statusCompleteChip.visible(stampSheet.status == StampSheetStatus.COMPLETE)
        binding.statusCompleteChip.text = stampStatusText

        binding.stampProgressBar.progress = stampProgress
        // A null action passes null here, which removes any listener the row had.
        binding.root.setOnClickListener(action?.let { { action(it) } })
    }
}
