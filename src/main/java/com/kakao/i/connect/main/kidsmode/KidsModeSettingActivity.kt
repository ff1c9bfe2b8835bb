/*
 * Shows a settings screen with one kids-mode switch for each known device and a short guide below
 * them. Once the base class's permission check finishes, the view model is asked to fetch data.
 * loadItems then builds the rows from whatever the view model's three sources hold at that moment.
 * Toggling a switch is logged and passed to the view model's setKidsMode. When the view model
 * emits DataRefreshEvent, reloadItems runs, so loadItems is called again with fresh values.
 */
package com.kakao.i.connect.main.kidsmode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.DescriptionWithTitle
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.main.kidsmode.KidsModeSettingViewModel.Event.DataRefreshEvent

class KidsModeSettingActivity : BaseSettingListActivity() {
    companion object {

        fun newIntent(context: Context) = Intent(context, KidsModeSettingActivity::class.java)
    }

    override val tiaraPage: Tiara.Event = Tiara.pageOf("키즈 모드 설정 상세", "kidsmodesettings", "kids")

    private val viewModel: KidsModeSettingViewModel by viewModels()

    /**
     * The fetch waits for this hook instead of running in onCreate, so data is loaded only after
     * the base class has finished checking permissions.
     */
    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()
        viewModel.fetch()
    }

    /**
     * Reads a snapshot of the view model's current values on each call, so rows match the data
     * only as of the latest reload.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val items = mutableListOf<SettingsAdapter.ViewInjector<*>>()
        items += SectionHeader(R.string.kids_mode_device_setting)

        // A null value here, such as before the first fetch completes, skips this row.
        viewModel.instanceResult.value?.let { instance ->
            items += SimpleSwitch(
                instance.metaApplicationType.displayName,
                { true },
                { instance.instanceProfile.isKidsModeEnabled },
                { _, isChecked ->
                    trackToggle(instance.metaApplicationType.displayName, isChecked, "기기별 키즈 모드 설정 클릭")
                    // This row identifies the instance by its aiid, device rows by idString, and
                    // mini-link rows by the item itself.
                    viewModel.setKidsMode(instance.aiid, isChecked)
                }
            )
        }
        // A null device list or null devices field adds no rows without throwing.
        viewModel.devices.value?.devices?.forEach { device ->
            items += SimpleSwitch(
                device.deviceProfile.name,
                { true },
                { device.deviceProfile.isKidsModeEnabled },
                { _, isChecked ->
                    trackToggle(device.deviceProfile.name, isChecked, "기기별 키즈 모드 설정 클릭")
                    viewModel.setKidsMode(device.idString, isChecked)
                }
            )
        }
        // Mini-link switches read their state from the item's kidsMode, not from a deviceProfile.
        viewModel.miniLinkDevices.value?.forEach { item ->
            items += SimpleSwitch(
                item.displayName,
                { true },
                { item.kidsMode },
                { _, isChecked ->
                    trackToggle(item.displayName, isChecked, "기기별 키즈 모드 설정 클릭")
                    viewModel.setKidsMode(item, isChecked)
                }
            )
        }
        items += Margin(20)

        items += SectionHeader(R.string.kids_mode_guide_section_title)
        items += DescriptionWithTitle(
            R.string.kids_mode_guide_setting_title,
            R.string.kids_mode_guide_setting_description,
            topPaddingInDp = 16f,
            backgroundColorResId = R.color.white
        )
        items += DescriptionWithTitle(
            R.string.kids_mode_guide_profile_title,
            R.string.kids_mode_guide_profile_description,
            bottomPaddingInDp = 16f,
            backgroundColorResId = R.color.white
        )

        return items
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.kids_mode_title)
        observeEvents()
    }

    private fun observeEvents() {
        // Collection runs only while the activity is at least STARTED and is suspended otherwise.
        lifecycleScope.launchWhenStarted {
            viewModel.event.collect { event ->
                when (event) {
                    // Rebuilding the list makes loadItems reread the view model, so the switches
                    // show its latest state.
                    DataRefreshEvent -> reloadItems()
                }
            }
        }
    }
}
