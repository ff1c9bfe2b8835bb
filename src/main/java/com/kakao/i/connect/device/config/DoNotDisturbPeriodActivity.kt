/*
 * Screen for editing the repeating do-not-disturb period. It receives the current period string
 * through the intent, holds the edit state in DoNotDisturbPeriodViewModel, and hands the final
 * value back as the activity result. Each change to the view model's repeating flag or period
 * triggers reloadItems, which rebuilds the list from loadItems. That way the switch shows or hides
 * the time row, and picker choices update the displayed range.
 */
package com.kakao.i.connect.device.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.SimpleSwitch

class DoNotDisturbPeriodActivity : BaseSettingListActivity() {

    companion object {
        fun newIntent(context: Context, period: String?): Intent {
            return Intent(context, DoNotDisturbPeriodActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.do_not_disturb_repeating_time_setting))
                // The period is expected in the "HH:mm,HH:mm" form; a null or blank value opens
                // the screen with repeating off.
                putExtra(DND_REPEATING_PERIOD, period)
            }
        }

        const val DND_REPEATING_PERIOD = "period"
        private const val TIME_PICKER_TAG = "timePeriodPicker"
    }

    internal val viewModel: DoNotDisturbPeriodViewModel by viewModels()

    override val tiaraPage = Tiara.pageOf("방해 금지 반복시간 상세", "timesetting", "devicesetting")

    private fun <T> reloadOnChanged(data: LiveData<T>) {
        data.observe(this@DoNotDisturbPeriodActivity) {
            reloadItems()
        }
    }

    private fun subscribeUi() {
        with(viewModel) {
            reloadOnChanged(repeating)
            reloadOnChanged(period)
        }
    }

    override fun loadItems(): MutableList<SettingsAdapter.ViewInjector<*>> {
        val items = mutableListOf<SettingsAdapter.ViewInjector<*>>()
        // The switch state is read once per rebuild; toggling writes repeating, whose observer
        // rebuilds the list with the time row added or removed.
        val checked = viewModel.repeating.value ?: false
        items += SimpleSwitch(R.string.do_not_disturb_repeating_setting,
                enabled = { true },
                selected = { checked },
                action = { _, checkState ->
                    trackClick {
                        action.name = "방해 금지 모드 반복 설정 클릭"
                        click.copy = "방해 금지 반복 설정"
                        click.layer("toggle", if (checkState) "on" else "off")
                    }
                    viewModel.repeating.value = checkState
                })
        if (checked) {
            items += Divider()
            items += SimpleItem(R.string.do_not_disturb_set_repeating_time,
                    value = viewModel.readableRepeatingPeriod,
                    action = {
                        trackClick {
                            action.name = "방해 금지 모드 시간 설정 클릭"
                            click.copy = "방해 금지 시간 설정"
                            click.layer("timesetting")
                        }
                        val picker = TimePeriodPickerFragment(viewModel.repeatingTimePair()).apply {
                            onTimeSelected = { start, end ->
                                viewModel.onTimePeriodChanged(start, end)
                            }
                        }
                        picker.show(supportFragmentManager, TIME_PICKER_TAG)
                    })
        }
        items += Description(R.string.do_not_disturb_repeating_time_desc)
        return items
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent().apply {
            // The extra is an empty string when repeating is off, the same blank form that turns
            // repeating off when this screen is opened again with it.
            putExtra(DND_REPEATING_PERIOD, viewModel.repeatingPeriodResult())
        })
        super.onBackPressed()
    }

    override fun onContentChanged() {
        super.onContentChanged()
        val period = intent.getStringExtra(DND_REPEATING_PERIOD).orEmpty()
        // Values are set before the observers are attached, and reloadItems below builds the first
        // list explicitly.
        viewModel.repeating.value = period.isNotBlank()
        viewModel.period.value = period

        subscribeUi()
        // A picker restored after recreation gets its callback back.
        (supportFragmentManager.findFragmentByTag(TIME_PICKER_TAG) as? TimePeriodPickerFragment)?.onTimeSelected =
            viewModel::onTimePeriodChanged

        reloadItems()
    }
}
