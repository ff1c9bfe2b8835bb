/*
 * Lets the user disconnect one device. The device id and name are read from the launching intent,
 * and the list may show a remote-config message naming the device. The bottom button opens a
 * confirmation dialog, and only a successful server removal sets RESULT_OK and closes the screen.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.TextItem
import com.kakao.i.connect.databinding.ActivityDefaultListWithButtonBinding
import com.kakao.i.util.StringUtils

class DeviceUnregisterActivity : BaseSettingListActivity() {

    companion object {
        fun newIntent(context: Context, aiid: String, name: String) = Intent(context, DeviceUnregisterActivity::class.java).apply {
            putExtra("AIID", aiid)
            putExtra("NAME", name)
            putExtra("TITLE", context.getString(R.string.unregister_device))
        }
    }

    private lateinit var aiid: String
    private lateinit var name: String

    override val tiaraPage: Tiara.Event = Tiara.pageOf("기기 연결 해제", "disconnect", "devicesetting")

    override val binding: ActivityDefaultListWithButtonBinding by lazy { ActivityDefaultListWithButtonBinding.inflate(layoutInflater) }

    override fun onContentChanged() {
        // Both extras must be present or !! throws; intents built by newIntent always carry them.
        aiid = intent.getStringExtra("AIID")!!
        name = intent.getStringExtra("NAME")!!
        // A name that StringUtils reports as empty is swapped for a default device label, so the
        // message always has a name to insert.
        if (StringUtils.isEmpty(name)) {
            name = getString(R.string.my_mini_spekaer)
        }
        super.onContentChanged()
        showNavigationButton()
        binding.button.setText(R.string.unregister_device_button)
        binding.button.setOnClickListener { onClickUnregister() }
    }

    private fun onClickUnregister() {
        trackClick {
            click.copy = "기기 연결 해제"
            click.layer("disconnect")
        }
        // Cancelling sets RESULT_CANCELED but leaves the screen open. Confirming sends the id,
        // prefixed with "AIID ", to removeDevice; errors go to showError and the screen stays
        // open.
        AlertDialog.Builder(this)
                .setMessage(R.string.confirm_unregister_device)
                .setNegativeButton(R.string.cancel) { _, _ -> setResult(RESULT_CANCELED) }
                .setPositiveButton(R.string.unregister_device_button) { _, _ ->
                    api.removeDevice("AIID $aiid").subscribe(
                            {
                                setResult(RESULT_OK)
                                finish()
                            },
                            ::showError
                    )
                }.show()
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val items = mutableListOf<SettingsAdapter.ViewInjector<*>>()
        // Without a remove-device config the list stays empty and only the button is shown.
        val config = RemoteConfigManager.getConfig("remove-device") as RemoteConfigField.RemoveDevice?
        if (config != null) {
            // Every placeholder is replaced, e.g. "Remove {{deviceName}}?" with the name Kitchen
            // becomes "Remove Kitchen?".
            items.add(TextItem(config.message.replace("{{deviceName}}", name)))
        }
        return items
    }
}
