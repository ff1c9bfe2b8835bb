/*
 * Shows a Bluetooth connection help screen whose single button records a click event and then
 * opens the system Bluetooth settings. onCreate inflates the view binding and passes its root to
 * setContentView, which triggers onContentChanged. The click listener is attached there, so
 * binding must already be assigned before setContentView runs.
 */
package com.kakao.i.connect.device.config

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityAccessoryScanGuideBinding

class AccessoryScanGuideActivity : BaseActivity() {

    private lateinit var binding: ActivityAccessoryScanGuideBinding

    /**
     * Analytics page descriptor for this screen; the trailing block adds a page-meta type to the
     * event.
     */
    override val tiaraPage: Tiara.Event = Tiara.pageOf(
        "블루투스 연결 도움말",
        "btc_help",
        "accessory"
    ) {
        pageMeta { type = "sena" }
    }

    override fun onContentChanged() {
        super.onContentChanged()
        showCloseButton()

        binding.setupButton.setOnClickListener {
            trackClick {
                click.copy = "OS 블루투스 숏컷"
                click.layer("bluetooth")
            }
            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccessoryScanGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

}
