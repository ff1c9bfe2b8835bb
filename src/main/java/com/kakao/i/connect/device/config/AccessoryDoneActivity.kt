/*
 * A screen shown after an accessory connects, which reads the accessory id and an optional
 * MiniLink type from extras built by newIntent. onCreate looks up the accessory and inflates the
 * layout. Setting the content view then triggers onContentChanged, which fills the text and image
 * and wires the done button. For a LocalMiniLinkDevice it also records type-specific analytics
 * metadata and compares the device firmware version with the latest asset version, prompting
 * either a device update or an app store update. tiaraPage chooses the analytics page by whether
 * the accessory is a LocalMiniLinkDevice.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.Version
import com.kakao.i.accessory.minilink.LocalMiniLinkDevice
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.MiniLinkDevice.Type
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityAccessoryDoneBinding
import com.kakao.i.connect.util.AppUtils
import com.kakao.i.util.gotoMarket
import timber.log.Timber

class AccessoryDoneActivity: BaseActivity() {

    private lateinit var binding: ActivityAccessoryDoneBinding
    /**
     * Set only in onContentChanged for a LocalMiniLinkDevice, so it may be read only on that path.
     */
    lateinit var minilinkType: Type
    /**
     * Stays null when the id extra is missing.
     */
    private var accessory: AbsAccessory? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // The key must match the one newIntent writes.
        val id = intent?.getStringExtra("com.kakao.i.accessory.EXTRA_ID")

        // Without an id, the screen logs an error and finishes before super.onCreate and before
        // inflating.
        if (id == null) {
            Timber.e(IllegalStateException("device is not specified..."))
            finish()
            return
        }
        accessory = AccessoriesManager.of(id)
        super.onCreate(savedInstanceState)
        // binding is assigned before setContentView because setContentView calls onContentChanged,
        // which reads binding.
        binding = ActivityAccessoryDoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override val tiaraPage: Tiara.Event
        get() {
            // A local copy lets the is-check smart-cast the mutable property.
            val accessory = accessory
            return if (accessory is LocalMiniLinkDevice) {
                Tiara.pageOf("미니링크 시리즈 헤카앱 연결완료", "complete", "MiniLinkX")
            } else {
                Tiara.pageOf(
                    "연결 완료", "complete", "accessory"
                ) {
                    pageMeta {
                        type = "sena"
                    }
                }
            }
        }

    override fun onContentChanged() {
        super.onContentChanged()

        val accessory = accessory
        if (accessory is LocalMiniLinkDevice) {
            // A missing or null extra falls back to MINILINK. newIntent writes null when no type
            // is given.
            val type = intent?.getSerializableExtra("com.kakao.i.connect.device.config.extra.MINILINK_TYPE") as Type?
                ?: Type.MINILINK
            minilinkType = type
            updatePage(false) {
                pageMeta {
                    // The when has no else, so it covers every Type value.
                    this.type = when (minilinkType) {
                        Type.MINILINK -> "minilink"
                        Type.MINILINKSOM -> "kongsuni"
                    }
                }
            }
            when (minilinkType) {
                Type.MINILINKSOM -> {
                    binding.descView.text = getString(R.string.minilinksom_kongsuni_connected_message)
                    binding.imageView.setImageResource(R.drawable.img_remote_connect_success_kong)
                }
                else -> {
                    binding.descView.text = getString(R.string.remoten_connected_message)
                    binding.imageView.setImageResource(R.drawable.img_remote_connect_success)
                }
            }
        } else {
            // Other accessories show their display name, or an empty string when the accessory is
            // null.
            binding.descView.text = getString(R.string.accessory_connected_subtitle, accessory?.displayName ?: "")
            binding.imageView.setImageResource(R.drawable.img_acc_bluetooth_done)
        }

        // Logs the click for analytics, then opens the device list.
        binding.doneButton.setOnClickListener {
            trackClick {
                click.copy = "완료"
                click.layer("complete")
            }
            AppUtils.goDeviceListActivity(this)
        }

        (accessory as? LocalMiniLinkDevice)?.let { device ->
            val name = when (minilinkType) {
                Type.MINILINKSOM -> getString(R.string.minilinksom_kongsuni)
                else -> getString(R.string.remoten)
            }
            // A missing current version counts as 0.0.0, so any newer latest asset triggers the
            // device-update prompt.
            val currentVersion = device.currentVersion ?: Version.from("0.0.0")
            val latestVersion = MiniLinkDevice.getAssetByType(device.type).latest.version
            Timber.tag(TAG).d("currentVersion($currentVersion), latestVersion($latestVersion)")
            // If the latest asset is newer, device.update() starts right after the dialog shows,
            // without waiting for confirm, which only finishes the screen. If the device is newer,
            // the user is offered the market page, and equal versions show nothing.
            if (latestVersion > currentVersion) {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.remoten_device_update_title, name))
                    .setMessage(getString(R.string.remoten_device_update_msg2, name))
                    .setPositiveButton(R.string.confirm) { _, _ ->
                        finish()
                    }
                    .show()
                device.update()
            } else if (currentVersion > latestVersion) {
                AlertDialog.Builder(this)
                    .setTitle(com.kakao.i.accessory.R.string.remoten_app_update_title)
                    .setMessage(getString(com.kakao.i.accessory.R.string.remoten_app_update_msg, name))
                    .setPositiveButton(com.kakao.i.accessory.R.string.remoten_update) { _, _ ->
                        gotoMarket(packageName)
                    }.setNegativeButton(com.kakao.i.accessory.R.string.kakaoi_sdk_cancel, null).show()
            }
        }
    }

    companion object {
        const val TAG = "AccessoryDoneActivity"

        /**
         * type is optional and is normally given only for MiniLink devices.
         */
        fun newIntent(context: Context, accessory: AbsAccessory, type: Type? = null): Intent {
            return Intent(context, AccessoryDoneActivity::class.java)
                .putExtra("com.kakao.i.accessory.EXTRA_ID", accessory.id)
                .putExtra("com.kakao.i.connect.device.config.extra.MINILINK_TYPE", type)
        }
    }
}
