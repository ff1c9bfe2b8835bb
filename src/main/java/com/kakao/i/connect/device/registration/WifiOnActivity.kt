/*
 * Asks the user to turn on Wi-Fi, reusing the speaker-add start layout with Wi-Fi text and an
 * image. Confirm checks the Wi-Fi state through WifiManager. When Wi-Fi is on, the screen returns
 * RESULT_OK to its caller and closes. Otherwise it shows an alert and stays open, so the user can
 * retry after enabling Wi-Fi.
 */
package com.kakao.i.connect.device.registration

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivitySpeakerAddStartBinding

class WifiOnActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, WifiOnActivity::class.java)
        }
    }

    private lateinit var binding: ActivitySpeakerAddStartBinding

    override fun onContentChanged() {
        super.onContentChanged()
        showCloseButton()

        binding.titleView.setText(R.string.setup_wifi)
        binding.message.setText(R.string.setup_wifi_description)
        binding.image.setImageResource(R.drawable.img_phone_wifi)
        binding.register.setText(R.string.confirm)
        // The state is checked at click time, not on launch, so turning Wi-Fi on while this screen
        // is open is detected on the next tap.
        binding.register.setOnClickListener {
            val wifiManager =
                applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Only this branch sets a result, so closing the screen any other way does not report
            // RESULT_OK.
            if (wifiManager.isWifiEnabled) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                // Dismissing the dialog only closes the alert, and the activity stays open for
                // another attempt.
                AlertDialog.Builder(this)
                    .setTitle(R.string.wifi_is_off)
                    .setMessage(R.string.turn_on_wifi_2)
                    .setPositiveButton(R.string.confirm) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before setContentView, which calls onContentChanged, and that reads
        // binding.
        binding = ActivitySpeakerAddStartBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
