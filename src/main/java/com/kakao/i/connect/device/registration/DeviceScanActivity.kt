/*
 * Lists nearby devices found by a BLE or SoftAP scan strategy and lets the user pick one to
 * register. onContentChanged shows a "searching" placeholder, picks the strategy from the TYPE
 * extra, and calls startScan once location service is ensured. startScan fetches a device list
 * through getApi(), reduces each serial number to a four-character digest, and passes the digests
 * to the strategy. Each emitted result map becomes list rows, each labelled with the matching
 * device profile name or as new. onActivityResult either restarts the scan or closes the screen
 * with a result, and a missing first scan result leads to a dialog that closes the screen.
 */
package com.kakao.i.connect.device.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.kakao.i.appserver.getApi
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.TwoLine
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.device.discovery.BLEStrategy
import com.kakao.i.connect.device.discovery.DeviceCandidate
import com.kakao.i.connect.device.discovery.DeviceScanStrategy
import com.kakao.i.connect.device.discovery.SoftAPStrategy
import com.kakao.i.connect.device.discovery.startRegistrationActivity
import com.kakao.i.connect.main.BaseWebViewActivity
import com.kakao.i.nearby.ble.BLEUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class DeviceScanActivity : BaseActivity() {

    /**
     * Assigned in onContentChanged before startScan is first called, which the !! calls in
     * startScan rely on.
     */
    private var scanStrategy: DeviceScanStrategy? = null
    /**
     * Seconds to wait for the first scan emission before the timeout dialog appears.
     * onContentChanged sets it to 20.
     */
    private var scanTimeoutSeconds: Long = 0
    private val cantFindDevice by lazy { findViewById<TextView>(R.id.cantFindDevice) }
    private val showSerialNo by lazy { findViewById<TextView>(R.id.showSerialNo) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val loading by lazy { findViewById<LottieAnimationView>(R.id.loading) }

    /**
     * Created in onContentChanged. While it is null, the ?. updates below do nothing.
     */
    private var adapter: SettingsAdapter? = null
    override val tiaraPage: Tiara.Event = Tiara.pageOf("연결할 기기", "devicelist", "connect")

    /**
     * When the strategy is not available, only initScanner runs. onActivityResult calls this
     * method again on an OK REQUEST_CODE_FEATURE result.
     */
    private fun startScan() {
        if (scanStrategy!!.isAvailable()) {
            // Because of onErrorReturnItem, a failed connectivity check or device fetch still
            // starts the scan, but with an empty list. In that case every candidate is labelled as
            // a new device.
            checkInternetConnectivity(30L, TimeUnit.SECONDS)
                    .flatMap { getApi().getDevices() }
                    .map { it.devices }
                    .onErrorReturnItem(emptyList())
                    .subscribeBy(
                            onError = { showError(it) },
                            onSuccess = { devices ->
                                devices.asSequence().map { it.serialNumber.digest() }.toList().let {
                                    // distinctUntilChanged drops a result map equal to the
                                    // previous one, and bindUntilEvent(PAUSE) stops the scan when
                                    // the activity pauses. With ambWith, whichever source emits
                                    // first wins, so the timer is dropped once any scan result
                                    // arrives and only the first emission is timed.
                                    scanStrategy!!.startScan(it)
                                }.observeOn(AndroidSchedulers.mainThread())
                                        .distinctUntilChanged()
                                        .compose(bindUntilEvent(ActivityEvent.PAUSE))
                                        // Fails with a timeout when no scan result arrives in time
                                        .ambWith(Observable.just(hashMapOf<Boolean, List<DeviceCandidate>>())
                                                .observeOn(Schedulers.computation())
                                                .delay(scanTimeoutSeconds, TimeUnit.SECONDS)
                                                .map { throw TimeoutException() })
                                        .subscribe({ map ->
                                            val results = listOfNotNull(map[true], map[false])
                                                    .flatten()
                                            // Candidates under the true key come first, then those
                                            // under false. A missing key is skipped by
                                            // listOfNotNull. A candidate is matched to a fetched
                                            // device when its serialNo equals that device's
                                            // digest. Because find returns the first match, two
                                            // devices sharing the same last four characters
                                            // resolve to the earlier one.
                                            val items = results.map { candidate ->
                                                val device = devices.find { device ->
                                                    device.serialNumber.digest() == candidate.serialNo
                                                }
                                                // The first line shows the candidate's SSID. The
                                                // second line shows the matched device's profile
                                                // name, or the new_device string when there is no
                                                // match.
                                                TwoLine(
                                                        candidate.ssid.value,
                                                        device?.deviceProfile?.name
                                                                ?: getString(R.string.new_device)
                                                ) {
                                                    trackClick {
                                                        click.copy = "기기목록"
                                                        click.layer("devicelist")
                                                    }
                                                    // The boolean tells the registration flow whether
                                                    // this candidate matched a device from the fetched
                                                    // list.
                                                    candidate.startRegistrationActivity(this, device != null)
                                                }
                                            }.toList().decorateDivider().ifEmpty {
                                                listOf(
                                                        SimpleItem(
                                                                getString(R.string.searching),
                                                                "",
                                                                R.color.textColorSecondary))
                                            }
                                            Timber.d("ITEMS $items")
                                            // reloadItems replaces the rows, and
                                            // notifyDataSetChanged then redraws the whole list.
                                            adapter?.apply {
                                                reloadItems(items)
                                                notifyDataSetChanged()
                                            }
                                        }, {
                                            // Only a timeout shows the dialog. Any other error
                                            // is shown as an error message.
                                            Observable.just(it)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .doOnNext { error -> if (error !is TimeoutException) showError(error, true) }
                                                    .ofType(TimeoutException::class.java)
                                                    .subscribe {
                                                        // Because the dialog is not cancelable, only its two
                                                        // buttons dismiss it, and both of them finish the
                                                        // activity.
                                                        AlertDialog.Builder(this)
                                                                .setCancelable(false)
                                                                .setTitle(R.string.error_device_not_found)
                                                                .setMessage(R.string.error_device_not_found_guide)
                                                                .setNegativeButton(R.string.show_connect_error_help) { _, _ ->
                                                                    startActivity(BaseWebViewActivity.newIntent(this@DeviceScanActivity,
                                                                            null,
                                                                            "https://support.example/inquiry/faq?service=7"))
                                                                    // finish runs right after the help page is started,
                                                                    // so returning from that page does not bring back
                                                                    // this screen.
                                                                    finish()
                                                                }
                                                                .setPositiveButton(R.string.confirm) { _, _ ->
                                                                    finish()
                                                                }
                                                                .show()
                                                    }
                                        })
                            })
                    .addTo(disposables)
        } else {
            scanStrategy!!.initScanner(this)
        }
    }

    /**
     * Only the listed request/result pairs are handled here. Any other pair, including a
     * location-settings result other than OK or CANCELED, goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == REQUEST_CODE_ADD_SPEAKER && resultCode == RESULT_OK -> {
                Timber.d("SUCCESS : ${DeviceScanActivity::class.java.name}")

                // RESULT_OK is passed on to this screen's caller so that it knows a device was
                // added.
                setResult(RESULT_OK)
                finish()
            }
            // REQUEST_CODE_FEATURE is handled only here. A non-OK result is passed back to the caller
            // and closes the screen, and OK restarts the scan.
            requestCode == DeviceScanStrategy.REQUEST_CODE_FEATURE && resultCode != RESULT_OK -> {
                setResult(resultCode)
                finish()
            }
            requestCode == DeviceScanStrategy.REQUEST_CODE_FEATURE && resultCode == RESULT_OK -> startScan()
            requestCode == REQUEST_CODE_CHECK_LOCATION_SETTINGS && resultCode == RESULT_OK -> startScan()
            // When the user cancels the location-settings request, a guide is shown instead of
            // scanning.
            requestCode == REQUEST_CODE_CHECK_LOCATION_SETTINGS && resultCode == RESULT_CANCELED -> {
                showLocationServiceGuide()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_add)
    }

    /**
     * Performs all setup here, after setContentView, because the lazy view lookups need the
     * inflated layout.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton(null)
        adapter = SettingsAdapter.newInstance()
        recyclerView.adapter = adapter
        loading.visibility = View.VISIBLE
        adapter?.apply {
            reloadItems(listOf(SimpleItem(
                    getString(R.string.searching),
                    "",
                    R.color.textColorSecondary)))
            notifyDataSetChanged()
        }
        // Any value other than "BLE", including a missing extra, selects SoftAPStrategy.
        scanStrategy = if (intent.getStringExtra("TYPE") == BLE) {
            BLEStrategy()
        } else {
            SoftAPStrategy(this)
        }
        scanTimeoutSeconds = 20
        // startScan runs from the callback given to ensureLocationService. A result under
        // REQUEST_CODE_CHECK_LOCATION_SETTINGS arrives in onActivityResult, which starts the scan
        // on OK.
        ensureLocationService(REQUEST_CODE_CHECK_LOCATION_SETTINGS) {
            startScan()
        }
        // Both helper buttons follow the same pattern: they record a click with the button's own
        // text as its copy, then open their screen. Each also gets a content description built
        // from the cd_button string.
        cantFindDevice.let { button ->
            button.setOnClickListener {
                trackClick {
                    click.copy = button.text.toString()
                    click.layer("guide")
                }
                startActivity(TurnOnSpeakerActivity.newIntent(this))
            }
            button.contentDescription = getString(R.string.cd_button, button.text)
        }
        showSerialNo.let { button ->
            button.setOnClickListener {
                trackClick {
                    click.copy = button.text.toString()
                    click.layer("serialnumber")
                }
                startActivity(ShowSerialNoActivity.newIntent(this))
            }
            button.contentDescription = getString(R.string.cd_button, button.text)
        }
    }

    /**
     * Upper-cases the string with Locale.US, then keeps its last four characters. For example,
     * "ab12cd9f" becomes "AB12CD9F" and then "CD9F". A string shorter than four characters gives a
     * negative start index, so substring throws.
     */
    fun String.digest(): String {
        return uppercase(Locale.US).substring(length - 4)
    }

    companion object {

        const val REQUEST_CODE_ADD_SPEAKER = 1000
        const val REQUEST_CODE_CHECK_LOCATION_SETTINGS = 1002

        const val SOFTAP = "SOFTAP"
        const val BLE = "BLE"

        @JvmOverloads
        fun newIntent(context: Context, type: String = if (BLEUtils.isAvailableFeature(context)) BLE else SOFTAP): Intent {
            return Intent(context, DeviceScanActivity::class.java).apply {
                putExtra("TYPE", type)
            }
        }
    }
}
