/*
 * Shows a settings list for one device, chosen by the id passed in the launch intent.
 * onContentChanged fetches all devices and picks the one whose idString matches that id. Assigning
 * device reloads the list through autoReload, and loadItems builds rows only while device is
 * non-null. The rows copy the serial number, show firmware and middleware versions, open the
 * license screen, and clear the device cache after a ping check. A successful clear shows a
 * confirmation dialog.
 */
package com.kakao.i.connect.device.config

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.appserver.response.Device
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleButton
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.TwoLine
import com.kakao.i.connect.base.item.TwoLineButton
import com.kakao.i.connect.util.CommonUtils
import timber.log.Timber

class DeviceDetailActivity : BaseSettingListActivity() {

    // Reloads the list whenever the device is replaced
    private var device by autoReload<Device?>()

    override val tiaraPage: Tiara.Event = Tiara.pageOf("기기 세부 정보", "moreinfo", "devicesetting")

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        // Returns an empty list while device is null, such as before the fetch completes or when
        // no device matches the id.
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().also { items ->
            device?.let { device ->
                items += TwoLineButton.Builder(R.string.device_registration_no)
                    .setValue(device.serialNumber)
                    .setButtonText(R.string.copy)
                    .setAction {
                        trackClick {
                            click.copy = "복사하기"
                            click.layer("copy")
                        }
                        // The toast is passed as a callback to copyToClipboard rather than shown
                        // directly after the call.
                        CommonUtils.copyToClipboard(this, "serial", device.serialNumber) {
                            Toast.makeText(
                                this,
                                R.string.serial_number_copied_to_clipboard,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    .build()
                items += Margin(20)
                items += SectionHeader(R.string.firmware)
                // Joins the two version names with " - " and puts "N/A" in place of either missing
                // one, for example "1.2 - N/A".
                items += TwoLine(R.string.version_of_wares, StringBuilder()
                    .append(device.deviceProfile.firmwareVersion.versionName ?: "N/A")
                    .append(" - ")
                    .append(device.deviceProfile.middlewareVersion.versionName ?: "N/A")
                    .toString())
                items += Divider()
                items += SimpleItem(R.string.kakaomini_open_source_licenses) {
                    trackClick {
                        click.copy = "오픈소스 라이선스"
                        click.layer("oss")
                    }
                    startActivity(DeviceOSAActivity.newIntent(this, device.idString))
                }
                items += Margin(20)
                items += SectionHeader(R.string.storage)
                items += SimpleButton(
                    R.string.delete_cache_title,
                    getString(R.string.delete_cache_button_label)
                ) {
                    trackClick {
                        click.copy = "삭제하기"
                        click.layer("delete")
                    }
                    val aiid = device.idString
                    // The cache clear runs only as the callback given to runAfterPing for the same
                    // id, never directly from the click.
                    CommonUtils.runAfterPing(this, aiid, { performClearCache(aiid) }, null, true)
                }
                items += Description(R.string.delete_cache_description)
            }
        }
    }

    private fun performClearCache(aiid: String) {
        // Sends the id with an "AIID " prefix. The dialog appears only when the request succeeds,
        // and a failure is only logged.
        api.clearCache("AIID $aiid")
            .compose(bindToLifecycle<ApiResult>())
            .subscribe({
                AlertDialog.Builder(this@DeviceDetailActivity)
                    .setTitle(R.string.kakaomini_delete_cache_title)
                    .setMessage(R.string.kakaomini_delete_cache_message)
                    .setPositiveButton(R.string.confirm, null)
                    .create()
                    .show()
            }, { Timber.e(it) })
    }

    override fun onContentChanged() {
        // A null aiid, from a missing extra, can match only a device whose idString is also null.
        val aiid = intent.getStringExtra(EXTRA_AIID)
        api.getDevices()
            .compose(bindToLifecycle())
            .subscribe({ devicesResponse ->
                device = devicesResponse.devices.firstOrNull {
                    aiid == it.idString
                }
            }, this::showError)
        // The superclass call runs without waiting for the fetch, so the device rows appear later,
        // when the subscription assigns device.
        super.onContentChanged()
    }

    companion object {

        private const val EXTRA_AIID = "AIID"
        private const val EXTRA_TITLE = "TITLE"

        /**
         * Puts the device id that onContentChanged matches against under the AIID key, and a
         * localized title under the TITLE key.
         */
        fun newIntent(context: Context, aiid: String) =
            Intent(context, DeviceDetailActivity::class.java).apply {
                putExtra(EXTRA_AIID, aiid)
                putExtra(EXTRA_TITLE, context.getString(R.string.device_detail))
            }

    }

}
