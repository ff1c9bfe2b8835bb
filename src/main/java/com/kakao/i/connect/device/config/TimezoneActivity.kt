/*
 * A screen that lists the time zones from TimeZoneManager and shows a check mark on the selected
 * one. It is started with a zone code and, on back, may return a new code as its result.
 * onContentChanged resolves the code, stores it as both lastItem and currentItem, and fills the
 * RecyclerView with one divider-separated row per zone. Tapping a row moves currentItem and
 * redraws the rows. Back returns RESULT_OK with the new code only after the confirm dialog, and
 * only when the selection changed.
 */
package com.kakao.i.connect.device.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityTimezoneBinding
import com.kakao.i.connect.databinding.ListItemTimezoneBinding
import com.kakao.i.connect.util.TimeZoneManager
import timber.log.Timber

class TimezoneActivity : BaseActivity() {

    companion object {
        private const val TIMEZONE_CODE = "TIMEZONE_CODE"

        @JvmStatic
        fun newIntent(context: Context, code: String) =
                Intent(context, TimezoneActivity::class.java).putExtra(TIMEZONE_CODE, code)
    }

    /**
     * This list may be null, in which case the screen shows no rows and does not scroll.
     */
    private val timeZoneList = TimeZoneManager.getTimeZoneList()
    /**
     * lastItem holds the zone the screen opened with, and currentItem holds the one that is
     * checked now. Back compares the two.
     */
    private var lastItem: TimeZoneManager.TimeZoneItem? = null
    private var currentItem: TimeZoneManager.TimeZoneItem? = null
    private lateinit var binding: ActivityTimezoneBinding

    override val tiaraPage: Tiara.Event = Tiara.pageOf("시간대 설정", "timezone", "devicesetting")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTimezoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * This runs from setContentView inside onCreate, after binding has been assigned, so binding
     * is safe to use here.
     */
    override fun onContentChanged() {
        super.onContentChanged()

        showNavigationButton(null)
        setTitle(R.string.timezone)

        val code = intent.getStringExtra(TIMEZONE_CODE)!!
        currentItem = TimeZoneManager.getTimeZoneByCode(code)
        lastItem = currentItem

        with(binding) {
            recyclerView.adapter = SettingsAdapter.newInstance((timeZoneList?.map { TimezoneViewItem(it) } ?: emptyList()).decorateDivider())
            timeZoneList?.let {
                // items are separated by dividers, so adapter positions are doubled
                recyclerView.scrollToPosition(2 * it.indexOf(currentItem) - 1)
            }
        }
    }

    override fun onBackPressed() {
        Timber.d("new timezone name : ${currentItem?.label}")

        // If currentItem is null, or still equals the starting zone, the screen closes with
        // RESULT_CANCELED.
        currentItem?.let {
            if (it != lastItem) {
                AlertDialog.Builder(this)
                        .setTitle(R.string.alert_title_for_setting_timezone)
                        .setMessage(R.string.alert_for_setting_timezone)
                        .setPositiveButton(R.string.modify) { _, _ ->
                            val resultIntent = Intent().apply {
                                // currentItem is read when the button is clicked, so the result
                                // carries the last row that was tapped. The dialog's cancel button
                                // instead leaves without setting a result.
                                putExtra(TIMEZONE_CODE, currentItem?.code)
                            }
                            setResult(Activity.RESULT_OK, resultIntent)
                            super.onBackPressed()
                        }
                        .setNegativeButton(R.string.cancel) { _, _ ->
                            super.onBackPressed()
                        }
                        .show()
            } else {
                setResult(Activity.RESULT_CANCELED)
                super.onBackPressed()
            }
        } ?: run {
            setResult(Activity.RESULT_CANCELED)
            super.onBackPressed()
        }
    }

    private inner class TimezoneViewItem(val timeZone: TimeZoneManager.TimeZoneItem)
        : SettingsAdapter.ViewInjector<ListItemTimezoneBinding> {
        override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemTimezoneBinding = ListItemTimezoneBinding::inflate

        override fun inject(binding: ListItemTimezoneBinding) {
            with(binding) {
                title.text = timeZone.label
                message.text = timeZone.gmt
                // Every row is compared with the shared currentItem. That is why a tap redraws the
                // whole list rather than only the two rows that changed.
                image.visibility = if (timeZone == currentItem) View.VISIBLE else View.INVISIBLE
                root.setOnClickListener {
                    trackClick {
                        click.copy = "시간대"
                        click.layer("timezone")
                    }
                    currentItem = timeZone
                    // notifyDataSetChanged re-runs inject for the bound rows, so the old check
                    // mark clears and the new one appears. The qualified this picks the activity's
                    // binding instead of the row's binding.
                    this@TimezoneActivity.binding.recyclerView.adapter?.notifyDataSetChanged()
                    Timber.d("TIMEZONE : $timeZone")
                }
            }
        }
    }
}
