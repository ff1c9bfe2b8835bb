/*
 * Lets the user pick which speaker model has a connection problem and opens the matching guide
 * screen. Each ErrorReportDevice holds its label, image, device type and click handler. loadItems
 * wraps each one in a DeviceListItem row for SettingsAdapter. A row's click hands the device's
 * type to onDeviceClicked, which starts ErrorReportGuideActivity for that type.
 */
package com.kakao.i.connect.device.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.databinding.ActivityErrorReportEntryBinding
import com.kakao.i.connect.databinding.ListItemErrorReportDeviceBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.service.inhouse.DeviceType

class ErrorReportEntryActivity : BaseSettingListActivity() {

    companion object {
        /**
         * Starts this screen with no extras, because the device list is fixed in the activity.
         */
        fun newIntent(context: Context) = Intent(context, ErrorReportEntryActivity::class.java)
    }

    /**
     * Lazy, so the layout is inflated on first access to binding rather than when the activity
     * object is built.
     */
    override val binding: ActivityErrorReportEntryBinding by lazy {
        ActivityErrorReportEntryBinding.inflate(layoutInflater)
    }

    /**
     * The two entries all route to onDeviceClicked, and loadItems keeps this order when it builds
     * the rows.
     */
    private val deviceList = listOf(
        ErrorReportDevice(R.string.mini_speaker, R.drawable.img_help_mini, DeviceType.DEVICE_CLASSIC, ::onDeviceClicked),
        ErrorReportDevice(R.string.hexa_speaker, R.drawable.img_help_hexa, DeviceType.DEVICE_HEXA, ::onDeviceClicked)
    )

    /**
     * name is a string resource id, not text, and DeviceListItem resolves it when it binds the
     * row.
     */
    data class ErrorReportDevice(
        val name: Int,
        val iconResId: Int,
        val type: DeviceType,
        val action: (DeviceType) -> Unit
    )

    /**
     * Only DEVICE_CLASSIC and DEVICE_HEXA reach here, and these are the only types
     * ErrorReportGuideActivity.newIntent accepts without throwing.
     */
    private fun onDeviceClicked(type: DeviceType) {
        startActivity(ErrorReportGuideActivity.newIntent(this, type))
    }

    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.connection_problem_report)
        setSubtitle(getString(R.string.error_speaker_selection_description))
    }

    /**
     * Builds a new row object per device on each call.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> = deviceList.map { DeviceListItem(it) }

    private class DeviceListItem(
        private val device: ErrorReportDevice
    ) : SettingsAdapter.ViewInjector<ListItemErrorReportDeviceBinding> {
        override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemErrorReportDeviceBinding =
            ListItemErrorReportDeviceBinding::inflate

        /**
         * Tapping the hexa row calls onDeviceClicked(DEVICE_HEXA), which opens the hexa guide.
         */
        override fun inject(binding: ListItemErrorReportDeviceBinding) = binding.run {
            titleView.text = root.resources.getString(device.name)
            imageView.setImageResource(device.iconResId)
            actionView.setOnClickListener { device.action(device.type) }
        }
    }
}
