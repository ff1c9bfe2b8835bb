/*
 * Screen that searches again for a known device by its serial, over BLE or SoftAP, and hands a
 * match on to registration. newIntent packs the serial, name and type extras, and onContentChanged
 * reads them to pick the scan strategy, its timeout and the illustration, and to wire the button.
 * Pressing the button either starts a scan or asks the strategy to prepare its scanner. A match
 * opens registration, and a timeout offers a retry dialog. onActivityResult passes results from
 * the feature and add-speaker flows back to the caller.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import io.reactivex.rxkotlin.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityResetDeviceBinding
import com.kakao.i.connect.device.discovery.BLEStrategy
import com.kakao.i.connect.device.discovery.DeviceScanStrategy
import com.kakao.i.connect.device.discovery.SoftAPStrategy
import com.kakao.i.connect.device.discovery.startRegistrationActivity
import com.kakao.i.connect.device.registration.DeviceScanActivity
import com.kakao.i.nearby.ble.BLEUtils
import com.kakao.i.util.StringUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class DeviceResetActivity : BaseActivity() {
    private lateinit var binding: ActivityResetDeviceBinding
    override val tiaraPage: Tiara.Event = Tiara.pageOf("네트워크 변경", "nwchange", "devicesetting")

    private var name: String? = null
    private var serial: String? = null
    private var scanStrategy: DeviceScanStrategy? = null
    /**
     * Set in onContentChanged to 3 for BLE and 20 for SoftAP, and used as the limit on waiting for
     * the first match in startScan.
     */
    private var timeoutSeconds: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResetDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Both handled branches finish this screen, and every other result goes to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A non-OK REQUEST_CODE_FEATURE result is passed back to the caller and closes this screen.
        if (requestCode == DeviceScanStrategy.REQUEST_CODE_FEATURE && resultCode != RESULT_OK) {
            setResult(resultCode)
            finish()

        // ADD_DEVICE 플로우
        } else if (requestCode == DeviceScanActivity.REQUEST_CODE_ADD_SPEAKER && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()

        // 이외 플로우
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Puts back the idle state (instructions and button shown, spinner hidden), undoing the
     * loading state that the button click sets.
     */
    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()
        binding.message1.setText(R.string.reset_wifi_msg1)
        binding.message2.visibility = View.VISIBLE
        binding.button.visibility = View.VISIBLE
        binding.loading.visibility = View.INVISIBLE
    }

    /**
     * Runs from setContentView in onCreate, so binding is already assigned here and all extras and
     * listeners are set up in this method.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton(null)

        binding.button.setOnClickListener {
            trackClick {
                click.copy = "확인"
                click.layer("confirm")
            }
            // When the strategy is not available, only initScanner is called and the screen stays
            // idle, so the user has to press the button again to scan.
            if (scanStrategy?.isAvailable() == true) {
                binding.message1.setText(getString(R.string.reset_wifi_msg2, name))
                binding.message2.visibility = View.INVISIBLE
                binding.button.visibility = View.INVISIBLE
                binding.loading.visibility = View.VISIBLE
                serial?.let {
                    // The scan key is the serial's last four characters in upper case, for example
                    // "ab12cd34" gives "CD34". With a null serial no scan starts.
                    startScan(it.substring(it.length - 4).uppercase(Locale.getDefault()))
                }
            } else {
                scanStrategy?.initScanner(this)
            }
        }

        name = intent.getStringExtra("NAME")
        // A missing or empty NAME falls back to the default speaker label, which is also used in
        // the waiting message.
        if (StringUtils.isEmpty(name)) {
            name = getString(R.string.my_mini_spekaer)
        }

        serial = intent.getStringExtra("SERIAL")
        // Only the exact value "BLE" chooses BLE; any other TYPE, or none, chooses SoftAP.
        if (StringUtils.equals(intent.getStringExtra("TYPE"), "BLE")) {
            scanStrategy = BLEStrategy()
            timeoutSeconds = 3
        } else {
            scanStrategy = SoftAPStrategy(this)
            timeoutSeconds = 20
        }

        // Serials starting with "KH" get the hexa illustration and text. Any other serial, or
        // null, gets the classic one.
        if (serial?.startsWith("KH") == true) {
            binding.message2.text = getString(R.string.label_wait_speaker_hexa_desc)
            binding.hexaView.root.visibility = View.VISIBLE
            binding.classicView.root.visibility = View.GONE
        } else {
            binding.message2.text = getString(R.string.label_wait_speaker_classic_desc)
            binding.classicView.root.visibility = View.VISIBLE
            binding.hexaView.root.visibility = View.GONE
        }
    }

    private fun startScan(serialDigest: String) {
        // Each emission maps a Boolean to a device list, and only the list under true counts. The
        // chain waits for the first non-empty one, takes its first device, and stops after
        // timeoutSeconds or when the activity pauses.
        scanStrategy!!.startScan(listOf(serialDigest))
            .filter { it[true]?.isNotEmpty() == true }
            .firstOrError()
            .map { it[true]?.get(0) }
            .timeout(timeoutSeconds, TimeUnit.SECONDS)
            .compose(bindUntilEvent(ActivityEvent.PAUSE))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The second argument is true only when the found device's serialNo equals the
                // four-character key exactly.
                it!!.startRegistrationActivity(this, serialDigest == it.serialNo)
            }, { t ->
                Observable.just(t)
                    .ofType(TimeoutException::class.java)
                    .subscribe {
                        // Only timeouts reach this dialog, because ofType drops every other error
                        // without showing anything. Retry starts a new scan with the same key, and
                        // cancel closes the screen.
                        AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage(R.string.instruction_no_devices_found)
                            .setNegativeButton(R.string.cancel) { _, _ ->
                                finish()
                            }
                            .setPositiveButton(R.string.retry) { _, _ ->
                                startScan(serialDigest)
                            }
                            .show()
                    }
            })
            .addTo(disposables)
    }

    companion object {
        /**
         * The extra keys must match the ones read in onContentChanged. If type is left out, it
         * becomes "BLE" when BLEUtils reports the feature and "SOFTAP" otherwise.
         */
        fun newIntent(
            context: Context,
            serial: String?,
            name: String?,
            type: String = if (BLEUtils.isAvailableFeature(context)) {
                "BLE"
            } else {
                "SOFTAP"
            }
        ): Intent = Intent(context, DeviceResetActivity::class.java).apply {
            putExtra("SERIAL", serial)
            putExtra("TYPE", type)
            putExtra("NAME", name)
        }
    }
}
