/*
 * Shows one device's notification subscription filters as a list of toggle rows. Each time the
 * screen resumes, it fetches the devices, picks the one matching the AIID extra (or the first
 * device) and then fetches that device's subscriptions. The result goes into filters, which uses
 * the autoReload delegate and is what loadItems turns into rows. Flipping a toggle sends the new
 * value for currentDevice and switches it back if the request fails, and a row's guide content
 * opens in a dialog.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.request.NotiSubscriptionFilter
import com.kakao.i.connect.api.appserver.response.NotiSubscriptionsResult
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.NotiFilterItem
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.SettingsAdapter.ViewInjector
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.util.extension.getString
import java.util.concurrent.TimeUnit

class DeviceNotiActivity : BaseSettingListActivity() {

    companion object {
        /**
         * When isHexa is left at false the type is DEVICE_CLASSIC, which tiaraPage then reports as
         * "mini".
         */
        fun newIntent(
            context: Context,
            aiid: String,
            name: String,
            isHexa: Boolean = false
        ): Intent = Intent(context, DeviceNotiActivity::class.java).apply {
            putExtra("TITLE", getString(R.string.title_device_noti))
            putExtra("AIID", aiid)
            putExtra("DEVICE_NAME", name)
            putExtra("DEVICE_TYPE", if (isHexa) DeviceType.DEVICE_HEXA else DeviceType.DEVICE_CLASSIC)
        }
    }

    private val aiid by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("AIID") }
    /**
     * The safe cast yields null when the extra is missing or has another type, and then the page
     * type is null.
     */
    private val deviceType: DeviceType? by lazy { intent.getSerializableExtra("DEVICE_TYPE") as? DeviceType }
    /**
     * This is set only in onResume's success callback when the list is not empty. Toggle rows
     * appear only after selectDevice has run with it, so the toggle handler can read it.
     */
    private lateinit var currentDevice: Device
    private var filters: List<NotiSubscriptionsResult.Filter>? by autoReload()

    override val tiaraPage: Tiara.Event by lazy {
        Tiara.pageOf("기기별 사용 설정 클릭", "devices", "noticenter").apply {
            pageMeta.type = when (deviceType) {
                DeviceType.DEVICE_CLASSIC -> "mini"
                DeviceType.DEVICE_HEXA -> "hexa"
                else -> null
            }
        }
    }

    private fun selectDevice(device: Device) {
        // On success the whole filter list is replaced; on error the previous filters stay as they
        // were.
        connectApi.getNotiSubscriptions("AIID ${device.idString}")
            .subscribe({ response ->
                filters = response.subscriptions
            }, { error ->
                showError(error)
            }).also { disposables.add(it) }
    }

    override fun loadItems(): List<ViewInjector<*>> {
        val result = arrayListOf<ViewInjector<*>>()
        // A local copy lets the delegated property be smart-cast after the null check, and it
        // gives one snapshot for the whole build.
        val filters = filters
        // Both null (nothing loaded yet) and an empty response show the single "empty" row.
        if (filters.isNullOrEmpty()) {
            val item = SimpleItem(R.string.noti_subscriptions_empty, titleColor = R.color.textColorSecondary)
            result.add(item)
        } else {
            val list: List<ViewInjector<*>> = filters.map { filter ->
                NotiFilterItem(filter, { buttonView, isChecked ->
                    trackClick {
                        action.name = "${filter.id} 토글 클릭"
                        click.copy = if (isChecked) "서비스 켬" else "서비스 끔"
                        click.layer("toggle", if (isChecked) "on" else "off")
                    }
                    // Each toggle request starts 200 ms after the switch changes, and is sent for
                    // the displayed device.
                    connectApi.getNotiSubscription(
                        "AIID ${currentDevice.idString}",
                        NotiSubscriptionFilter(filter.id, filter.type, isChecked.toString())
                    ).delaySubscription(200L, TimeUnit.MILLISECONDS)
                        .subscribe({}) {
                            // Revert the switch when the change could not be saved
                            showError(it)
                            buttonView.toggle()
                        }
                }, { content ->
                    val fragment = NotiGuideDialogFragment(content!!)
                    fragment.show(supportFragmentManager, fragment.tag)
                })
            }
            list.decorateDivider().let { result.addAll(it) }
        }
        return result
    }

    override fun onResume() {
        super.onResume()
        val stringExtra = intent.getStringExtra("DEVICE_NAME")
        setSubtitle(stringExtra ?: "")

        // This runs on every resume, so coming back to the screen refetches both devices and
        // filters.
        api.getDevices()
            .map { it.devices }
            .subscribe({ devices ->
                if (devices.isNotEmpty()) {
                    // For example, with devices [A, B] and an aiid of B's id, B is chosen, while
                    // an unknown or missing aiid chooses A. An empty list leaves the device and
                    // the filters unchanged.
                    currentDevice = devices.firstOrNull { it.idString == aiid } ?: devices.first()
                    selectDevice(currentDevice)
                }
            }) { error ->
                showError(error, getString(R.string.error_temporal))
            }.also { disposables.add(it) }
    }
}
