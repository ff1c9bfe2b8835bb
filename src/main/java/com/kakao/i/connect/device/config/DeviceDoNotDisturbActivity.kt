/*
 * Shows one device's do-not-disturb settings as a list with an on/off switch and a
 * repeating-period entry, and rebuilds the list whenever the view model's activation state
 * changes. The device id comes in the "AIID" extra and is handed to the view model, which loads
 * and syncs the settings. Tapping the period entry opens DoNotDisturbPeriodActivity for a result,
 * and the returned "period" extra is sent back to the view model. The activation state from just
 * before that update is kept, so a toast can say whether the new period turned the mode on or off.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.viewModels
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.SimpleSwitch

class DeviceDoNotDisturbActivity : BaseSettingListActivity() {
    override val tiaraPage: Tiara.Event = Tiara.pageOf("방해 금지 모드 상세", "donotdisturb", "devicesetting")

    private val viewModel: DeviceDoNotDisturbViewModel by viewModels()
    /**
     * Activation state captured just before a repeating-period update is requested; null means no
     * toast is pending.
     */
    private var prevActivation: Boolean? = null

    private fun subscribeUi() {
        viewModel.isActivated.observe(this) {
            // Notify only when the activation state changed after the repeating period was updated
            if (prevActivation != null && prevActivation != it) {
                // Reset so the toast appears once per period update and not on later changes.
                prevActivation = null
                Toast.makeText(
                    this,
                    if (it) R.string.do_not_disturb_turned_on_by_repeating else R.string.do_not_disturb_turned_off_by_repeating,
                    Toast.LENGTH_LONG
                ).show()
            }
            // Runs on every emitted value, so the switch and the period text are rebuilt from
            // current view model data.
            reloadItems()
        }
    }

    /**
     * Called on each reload, so item values such as the period text are read from the view model
     * at that moment.
     */
    override fun loadItems() = arrayListOf<SettingsAdapter.ViewInjector<*>>().apply {
        add(
            SimpleSwitch(R.string.do_not_disturb_state,
                { true },
                { viewModel.isActivated.value ?: false },
                { _, isChecked ->
                    trackClick {
                        action.name = "방해 금지 모드 설정 클릭"
                        click.copy = "방해 금지 설정"
                        click.layer("toggle", if (isChecked) "on" else "off")
                    }
                    // Clears any pending snapshot so that a change the user made with the switch
                    // does not show the repeating-period toast.
                    prevActivation = null
                    viewModel.toggleMode(isChecked)
                }
            )
        )
        add(Description(R.string.do_not_disturb_state_desc))
        add(Margin(20))
        add(SimpleItem(
            R.string.do_not_disturb_repeating_time,
            viewModel.getReadableRepeatingPeriod() ?: getString(R.string.do_not_disturb_repeating_time_none),
            action = {
                trackClick {
                    action.name = "방해 금지 모드 반복 페이지 클릭"
                    click.copy = "방해 금지 상세"
                    click.layer("setting")
                }
                startActivityForResult(
                    DoNotDisturbPeriodActivity.newIntent(this@DeviceDoNotDisturbActivity, viewModel.getRepeatingPeriod()),
                    REQUEST_CODE_REPEATING_PERIOD
                )
            }
        ))
        add(Description(R.string.do_not_disturb_repeating_time_desc))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_REPEATING_PERIOD && resultCode == RESULT_OK) {
            // Snapshot taken before the request, so the observer can compare it with the state
            // reloaded afterwards.
            prevActivation = viewModel.isActivated.value
            // A missing extra becomes an empty string; the view model then sends the period
            // without switching the mode to repeating.
            viewModel.updateRepeatingPeriod(data?.getStringExtra("period") ?: "")
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()

        // Without an "AIID" extra nothing is loaded and later updates from the view model do
        // nothing.
        intent.getStringExtra("AIID")?.run {
            viewModel.aiid = this
            viewModel.requestSync(this)
        }
        subscribeUi()
        reloadItems()
    }

    companion object {
        private const val REQUEST_CODE_REPEATING_PERIOD = 4056

        /**
         * Builds the intent that opens this screen for one device, adding its id and the title
         * string as extras.
         */
        fun newIntent(context: Context, aiid: String): Intent {
            return Intent(context, DeviceDoNotDisturbActivity::class.java).apply {
                putExtra("AIID", aiid)
                putExtra("TITLE", context.getString(R.string.do_not_disturb_mode))
            }
        }
    }
}
