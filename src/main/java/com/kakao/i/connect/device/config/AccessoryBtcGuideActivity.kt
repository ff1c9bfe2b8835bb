/*
 * Guides the user to pair an accessory over Bluetooth. After the permission check it asks to turn
 * Bluetooth on when the adapter is off, and it closes if the user cancels that request. Its two
 * buttons log a click through trackClick and then either open the system Bluetooth settings or
 * move on to AccessoryActivity.
 */
package com.kakao.i.connect.device.config

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityAccessoryGuideBinding
import com.kakao.i.connect.device.registration.BluetoothOnActivity

class AccessoryBtcGuideActivity: BaseActivity() {

    companion object {
        private const val REQUEST_BT_ON_FOR_ACCESSORY = 417
    }

    override val tiaraPage: Tiara.Event = Tiara.pageOf("블루투스 연결 가이드", "btc_guide", "accessory") {
        pageMeta {
            type = "sena"
        }
    }

    private lateinit var binding: ActivityAccessoryGuideBinding

    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            startActivityForResult(
                BluetoothOnActivity.newIntent(this), REQUEST_BT_ON_FOR_ACCESSORY
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccessoryGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            REQUEST_BT_ON_FOR_ACCESSORY -> {
                // Only a cancel closes the guide; any other result keeps it open.
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * setContentView in onCreate triggers this callback after binding is assigned, so binding is
     * initialized here.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton()

        binding.setupButton.setOnClickListener {
            trackClick {
                click.copy = "OS 블루투스 숏컷"
                click.layer("bluetooth")
            }
            // This activity stays open, so returning from system settings lands back on the guide.
            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }
        binding.continueButton.setOnClickListener {
            trackClick {
                click.copy = "계속"
                click.layer("continue")
            }
            startActivity(AccessoryActivity.newIntent(this))
            // Finishing here keeps Back from AccessoryActivity from returning to the guide.
            finish()
        }
    }
}
