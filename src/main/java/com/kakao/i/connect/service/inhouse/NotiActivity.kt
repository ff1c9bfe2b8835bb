/*
 * Shows the settings screen for the notification-center service as a list built from three groups:
 * device rows from devices, then the base class's domain-content and recommendation items. Each
 * time the screen resumes, loadDevices fetches the device list from the app server and stores it
 * in devices. Tapping a device row records a click, then either opens DeviceNotiActivity for that
 * device or shows a dialog when the device lacks notification-center support.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.DeviceList
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.SimpleItemDeviceAlarm
import com.kakao.i.connect.device.config.SettingsAdapter.ViewInjector
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.util.extension.supportsNotiCenter

class NotiActivity : BaseKakaoServiceActivity() {

    override val serviceName: String = "noti_center"
    override val tiaraPage =
        Tiara.pageOf("내 소식 서비스 상세", "servicesetting", "noticenter")

    private var devices by autoReload<List<Device>>()

    override fun loadItems() = arrayListOf<ViewInjector<*>>().apply {
        addAll(getDeviceItems())
        addAll(getDomainContentsInfoItems())
        addAll(getRecommendationItems())
    }

    private fun getDeviceItems(): List<ViewInjector<*>> {
        val items = arrayListOf<ViewInjector<*>>()
        items.add(SectionHeader(R.string.use_on_mine))

        // Binding the delegated property to a local reads it once, so the null/empty check and the
        // mapping see the same list; null (nothing loaded yet) and empty both give the single
        // inactive row.
        devices.let { devices ->
            if (devices.isNullOrEmpty()) {
                items.add(SimpleItem(R.string.no_device_registered, titleColor = R.color.textColorInactive))
            } else {
                items.addAll(devices.map { device ->
                    SimpleItemDeviceAlarm(device.deviceProfile.name, 0, action = {
                        trackClick {
                            click.copy = "기기별 사용 설정"
                            click.layer("devicesetting", "device")
                        }

                        if (device.supportsNotiCenter()) {
                            startActivity(DeviceNotiActivity.newIntent(this, device.idString, device.deviceProfile.name))
                        } else {
                            showUpdateDeviceDialog()
                        }
                    })
                }.decorateDivider())
            }
        }
        return items
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume, not once in onCreate, re-reads the devices each time the
        // screen returns to the foreground, including after DeviceNotiActivity closes.
        loadDevices()
    }

    private fun loadDevices() {
        api.getDevices()
            .map(DeviceList::devices)
            .subscribe({ devices = it }, ::showError)
            .also { disposables.add(it) }
    }

    private fun showUpdateDeviceDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.noti_dialog_update_device_title)
            .setMessage(R.string.noti_dialog_update_device_message)
            .setPositiveButton(R.string.confirm, null)
            .setCancelable(false)
            .create()
            .show()
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, NotiActivity::class.java).apply {
                putExtra("TITLE", context.getString(R.string.title_noti))
            }
        }
    }
}
