/*
 * Runs the Bluetooth half of speaker setup: it finds the speaker by its BLE address and SSID,
 * reads the Wi-Fi networks the speaker can see, sends the chosen network's credentials with an
 * auth code, then confirms registration with the server. Two chains start together in
 * onContentChanged. A scan completes the bluetoothDevice subject, while an internet check and
 * channel opening lead to connectDeviceBle, which waits on that subject. The user's network choice
 * in APSelectViewHolder starts requestAuthCode, then performDeviceConnect, lastCheck and
 * onCheckCompleted in turn. chIds, speakerData, secretKey and registeredDeviceId carry state
 * between these steps, and setStep switches which panel is visible.
 */
package com.kakao.i.connect.device.registration

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.DeviceLocation
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.kauth.AuthErrorController
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.base.LocationController
import com.kakao.i.connect.databinding.ActivitySpeakerConnectBinding
import com.kakao.i.connect.device.config.DeviceNameEditActivity
import com.kakao.i.connect.device.discovery.getNameToSsid
import com.kakao.i.connect.main.BaseWebViewActivity
import com.kakao.i.connect.main.signup.TutorialActivity
import com.kakao.i.connect.util.CurrentPhase
import com.kakao.i.kapi.KakaoIAuthenticator
import com.kakao.i.nearby.ble.BLEUtils
import com.kakao.i.nearby.ble.Central
import com.kakao.i.nearby.cipher.SimpleCipher
import com.kakao.i.nearby.model.SpeakerConnectionData
import com.kakao.i.phase.PhasePreset
import com.kakao.i.util.StringUtils
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class DeviceConnectActivityBLE : BaseActivity() {
    /**
     * The non-null assertion makes a missing extra throw on first access; newIntent always
     * supplies it.
     */
    private val speakerSSID by lazy { intent.getStringExtra(KEY_SPEAKER_SSID)!! }
    /**
     * An AsyncSubject emits nothing until onComplete and then replays its last value to every
     * later subscriber, so connectDeviceBle works whether it subscribes before or after the scan
     * finishes, and a refresh reuses the same device.
     */
    private val bluetoothDevice = io.reactivex.subjects.AsyncSubject.create<BluetoothDevice>()

    private var speakerAddress: String? = null
    /**
     * Generated in onCreate and passed to Central.connectDevice; if generation fails it stays null
     * and the activity finishes.
     */
    private var secretKey: String? = null

    private lateinit var apSelectViewHolder: APSelectViewHolder
    private lateinit var stepViewHolder: StepViewHolder

    /**
     * The parsed reply from the speaker, set in onReceivedSpeakerData and later read for appKey,
     * phase, serial number and product type.
     */
    private var speakerData: SpeakerConnectionData? = null
    /**
     * Saved across recreation so onActivityResult can still pass it to the tutorial after the name
     * screen returns.
     */
    private var registeredDeviceId: String? = null
    private var skipTutorial = false
    /**
     * Set from openChannel: left feeds checkDevice and CHANNEL_ID_1, right feeds CHANNEL_ID_2. It
     * stays null until the internet check and openChannel both succeed.
     */
    private var chIds: org.apache.commons.lang3.tuple.Pair<String, String>? = null

    private lateinit var binding: ActivitySpeakerConnectBinding

    override val tiaraPage: Tiara.Event = Tiara.pageOf("Wi-Fi 네트워크 선택", "networklist", "connect")

    /**
     * Android calls this from setContentView inside onCreate, so it runs after binding is assigned
     * but before secretKey is generated, and it runs again after recreation.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton(null)

        // A refresh rereads the AP list from the already found device without scanning again.
        binding.btnRefresh.setOnClickListener { connectDeviceBle() }

        setStep(STEP_IDLE)

        speakerAddress = intent.getStringExtra(KEY_SPEAKER_ADDRESS)
        skipTutorial = intent.getBooleanExtra(KEY_SKIP_TUTORIAL, false)

        apSelectViewHolder = APSelectViewHolder(binding.panelInit, Runnable { requestAuthCode() })
        stepViewHolder = StepViewHolder(binding.panelConnecting, speakerSSID)

                // Waits up to 10 seconds for connectivity, then opens a channel and keeps its
                // first two ids; a reply with fewer than two ids fails inside map and reaches
                // showError. Only on success does the AP list read start.
                checkInternetConnectivity(10, TimeUnit.SECONDS)
                    .flatMap { api.openChannel().map { s -> org.apache.commons.lang3.tuple.Pair.of(s.ids[0], s.ids[1]) } }
                    .doOnSuccess { Timber.tag(TAG).v("openChannel response : $it") }.subscribeBy(
                { showError(it) },
                {
                    chIds = it
                    connectDeviceBle()
                }).addTo(
            disposables
        )

                // Scans until a device matches both the expected address and SSID, ignoring case.
                // It takes the first match and shows the Bluetooth error dialog if none is found
                // within 15 seconds.
                BLEUtils.scan()
                    .map { it.device }
                    .filter {
                        StringUtils.equalsIgnoreCase(it.address, speakerAddress) &&
                            StringUtils.equalsIgnoreCase(it.getNameToSsid().value, speakerSSID)
                    }
                    .firstOrError()
                    .timeout(15, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(this.bindToLifecycle()).subscribeBy(
                { showBTConnectErrorDialog(it) },
                {
                    // Completing the subject is what releases the device to subscribers; onNext
                    // alone emits nothing.
                    bluetoothDevice.onNext(it)
                    bluetoothDevice.onComplete()
                }).addTo(
            disposables
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_EDIT_NAME -> {
                if (!skipTutorial) {
                    // The alias falls back to an empty string when no data came back, and the last
                    // argument is true when the SSID contains HEXA.
                    startActivity(
                        TutorialActivity.newIntent(
                            this@DeviceConnectActivityBLE,
                            registeredDeviceId!!,
                            data?.getStringExtra(KEY_ALIAS_NAME) ?: "",
                            speakerSSID.contains("HEXA")
                        )
                    )
                }
                // Finishes with RESULT_OK whether or not the tutorial opened, whatever resultCode
                // the name screen returned.
                setResult(RESULT_OK)
                finish()
            }
            else -> {}

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpeakerConnectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A new key is generated for each instance; on NoSuchAlgorithmException a toast appears
        // and the activity finishes.
        try {
            secretKey = SimpleCipher.generateKey()
        } catch (e: NoSuchAlgorithmException) {
            Toast.makeText(this, R.string.fail_to_init_cipher, Toast.LENGTH_SHORT).show()
            finish()
        }
        // Only the device id is restored; the device, chIds and speakerData are rebuilt by the
        // chains that onContentChanged starts again.
        if (savedInstanceState != null) {
            registeredDeviceId = savedInstanceState.getString(STATE_KEY_DEVICEID)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            putString(STATE_KEY_DEVICEID, registeredDeviceId)
        }
        super.onSaveInstanceState(outState)
    }

    @SuppressLint("SwitchIntDef")
    private fun setStep(step: Int) {
        // scheduleDirect posts the change to the main thread even when the caller is already on
        // it, so the switch happens after the current call returns and background callbacks can
        // use this method. Any step other than idle or auth shows the register panel.
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect {
            when (step) {
                STEP_IDLE -> {
                    stepViewHolder.hide()
                    binding.panelConnecting.visibility = View.GONE
                    apSelectViewHolder.showSelectStep()
                }
                STEP_AUTH -> {
                    apSelectViewHolder.hide()
                    stepViewHolder.show(STEP_AUTH, DeviceScanActivity.BLE)
                    stepViewHolder.showConnectingStep()
                }
                else -> {
                    apSelectViewHolder.hide()
                    stepViewHolder.show(STEP_REGISTER, DeviceScanActivity.BLE)
                }
            }
        }
    }

    private fun handleError(
        title: String,
        message: String,
        code: String?,
        detailedWikiUrl: String? = null,
    ) {
        // Every error sends the screen back to network selection, so the user can choose a network
        // and try again.
        setStep(STEP_IDLE)
        AlertDialog.Builder(this)
            .also {
                it.setTitle(title)
                it.setMessage(message)
                it.setPositiveButton(R.string.confirm, null)
                // The help button, which opens the page in a web view, appears only when a URL is
                // given.
                if (detailedWikiUrl != null) {
                    it.setNeutralButton(R.string.show_connect_error_help) { _, _ ->
                        startActivity(BaseWebViewActivity.newIntent(this, null, detailedWikiUrl))
                    }
                }
            }.show()
    }

    private fun showBTConnectErrorDialog(e: Throwable) {
        // A CancellationException shows nothing. Otherwise the dialog cannot be dismissed with
        // back: confirm closes the activity, and the neutral button opens the SOFTAP scan and
        // closes this screen with RESULT_OK.
        if (e !is CancellationException) {
            Timber.tag(TAG).e(e)
            AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(getString(R.string.device_connect_error, speakerSSID))
                .setPositiveButton(R.string.confirm) { dialog: DialogInterface?, which: Int -> finish() }
                .setNeutralButton(R.string.retry_another_way) { dialog: DialogInterface?, which: Int ->
                    startActivity(DeviceScanActivity.newIntent(this, DeviceScanActivity.SOFTAP))
                    setResult(RESULT_OK)
                    finish()
                }
                .show()
        }
    }

    private fun connectDeviceBle() {
        Timber.tag(TAG).d("connectDeviceBle")
        apSelectViewHolder.progressBar.visibility = View.VISIBLE
        apSelectViewHolder.btnRefresh.visibility = View.INVISIBLE
                // Each AP list read times out after 30 seconds and is retried up to three more
                // times, so there are at most four attempts. After the last failure the device is
                // unpaired if needed and the Bluetooth error dialog shows; a success is parsed
                // from JSON with Gson.
                bluetoothDevice.firstOrError()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap { device: BluetoothDevice ->
                        Central.readAPList(this, device)
                            .timeout(30, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                            .retry(3)
                            .doOnError { BLEUtils.unPairDeviceIfNeeded(device) }
                            .map { v: String ->
                                Gson().fromJson(v, SpeakerConnectionData::class.java)
                            }
                    }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doFinally {
                        // doFinally restores the refresh button on success, error or disposal.
                        apSelectViewHolder.progressBar.visibility = View.INVISIBLE
                        apSelectViewHolder.btnRefresh.visibility = View.VISIBLE
                    }
                    .compose(this.bindToLifecycle()).subscribeBy(
                { showBTConnectErrorDialog(it) },
                { onReceivedSpeakerData(it!!) }).addTo(
            disposables
        )
    }

    private fun onReceivedSpeakerData(speakerData: SpeakerConnectionData) {
        Timber.tag(TAG).d(speakerData.toJsonString())
        this.speakerData = speakerData
        val hubPhaseName = CurrentPhase.kakaoIPhase.kakaoIPhaseName

        val connectedHubPhase = speakerData.dataV1.phase
        // The phase check only warns: a blank phase skips it, and on a mismatch the dialog shows
        // while the network list is still presented below it.
        if (StringUtils.isNotBlank(connectedHubPhase) && !PhasePreset.checkAuthCompatible(
                connectedHubPhase,
                hubPhaseName)
        ) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.incompatible_phase_title))
                .setMessage(
                    getString(
                        R.string.incompatible_phase_message,
                        hubPhaseName,
                        connectedHubPhase
                    )
                )
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, null)
                .show()
        }
        apSelectViewHolder.presentSpeakerData(speakerData)
    }

    // 서버에 기기 등록 여부 확인
    private fun lastCheck() {
        // Does nothing until an AP list has been received. On failure the screen returns to idle
        // with a generic error; on success the server's Device goes to onCheckCompleted.
        speakerData?.apply {
                api.checkDevice(dataV1.serialNumber, dataV1.productType, chIds?.left!!).subscribeBy(
                {
                    handleError(
                        getString(R.string.error_auth_device),
                        getString(R.string.device_connect_error_api),
                        null,
                    )
                },
                {
                    onCheckCompleted(it)
                }
            )
        }
    }

    // 4단계 (등록 호출)
    private fun onCheckCompleted(device: Device) {
        // Stored before anything else so it survives recreation and reaches the tutorial.
        registeredDeviceId = device.idString
        setStep(STEP_REGISTER)

                // A best-effort step: the current location is resolved to an address and saved
                // under the device id prefixed with AIID and a space. Errors are only logged and
                // do not stop registration.
                LocationController.location
                    .flatMap { api.findDeviceLocation(it.longitude, it.latitude) }
                    .map { deviceLocation ->
                        DeviceLocation.from(deviceLocation).also {
                            it.address = deviceLocation.address
                            it.displayAddress = deviceLocation.displayAddress
                        }
                    }
                    .flatMap { api.setDeviceLocation("AIID " + device.idString, it) }.subscribeBy(
                onError = { Timber.tag(TAG).e(it) }
            ).addTo(
            disposables
        )

        // Closes the channel opened in onContentChanged; the result is ignored.
        api.closeChannel().subscribeBy().addTo(disposables)

        // After a 3 second delay on the main thread, the activity either finishes with RESULT_OK
        // when the tutorial is skipped, or opens the name editor, whose result returns to
        // onActivityResult.
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect({
            if (skipTutorial) {
                setResult(RESULT_OK)
                finish()
            } else {
                startActivityForResult(
                    DeviceNameEditActivity.newIntentForRegister(this, device),
                    REQUEST_CODE_EDIT_NAME
                )
            }
        }, 3, TimeUnit.SECONDS)

    }

    // BLE 로 Wi-Fi 정보 전달 후 연결 결과 처리
    private fun performDeviceConnect(ssid: String, psk: String, identity: String, accessToken: String) {
        val params = JSONObject().apply {
            put("SSID", ssid)
            put("IDENTITY", identity)
            put("PSK", psk)
            put("CHANNEL_ID_1", chIds?.left)
            put("CHANNEL_ID_2", chIds?.right)
            put("KAUTH", accessToken)
            // Records the send time in milliseconds.
            put("TS", System.currentTimeMillis())
        }
        stepViewHolder.showConnectingStep()

        Timber.v("ConnectionInfo : SSID=$ssid")

                // Needs the scanned device to be present in bluetoothDevice. Each attempt times
                // out after 30 seconds and is retried up to three more times. Status strings
                // arrive one by one: A:OK starts the server check, C:OK and WI:OK advance the
                // progress display, K:OK is ignored, and two error codes get their own dialogs. A
                // stream error also leads to lastCheck.
                Central.connectDevice(this, bluetoothDevice.value!!, params.toString(), secretKey!!, PUB_KEY)
                    .timeout(30, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                    .retry(3)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy(
                { lastCheck() },
                { Timber.tag(TAG).d("onComplete") },
                onResult@{ result: String? ->
                    Timber.tag(TAG).d("onResult : $result")
                    if (result != null) {
                        when (result) {
                            "A:OK" -> {
                                stepViewHolder.showConnectingStep(result)
                                lastCheck()
                                return@onResult
                            }
                            "C:OK" -> {
                                stepViewHolder.showConnectingStep(result)
                                return@onResult
                            }
                            "WI:OK" -> {
                                stepViewHolder.showConnectingStep(result)
                                return@onResult
                            }
                            "K:OK" -> return@onResult
                            "C:ERR_AUTH" -> {
                                handleError(
                                    getString(R.string.error_password),
                                    getString(R.string.device_connect_error_auth),
                                    result,
                                    detailedWikiUrl = "https://help.example/inquiry/faq?service=7",
                                )
                                return@onResult
                            }
                            "C:ERR_NET" -> {
                                handleError(
                                    getString(R.string.error_auth_device),
                                    getString(R.string.device_connect_error_common, ssid),
                                    result
                                )
                                return@onResult
                            }
                            else -> Unit
                        }
                    }
                    // Reached only for null or unlisted results, because every handled case
                    // returns early.
                    handleError(
                        getString(R.string.error_auth_device),
                        getString(R.string.device_connect_error_api),
                        result
                    )
                }).addTo(
            disposables
        )
    }

    // 2단계 (인증 코드 요청)
    private fun requestAuthCode() {
        setStep(STEP_AUTH)

        // Null fields are later sent as empty strings.
        val ssid = apSelectViewHolder.targetSSID
        val psk = apSelectViewHolder.password
        val identity = apSelectViewHolder.id

                // Switches the authenticator to the speaker's appKey and exchanges the stored
                // refresh token for an auth code, with a 5 second limit. Errors pass through
                // AuthErrorController before they are shown. The code becomes KAUTH in
                // performDeviceConnect.
                KakaoIAuthenticator.with(KakaoI.getKakaoSdkPhase()).switchAppKey(speakerData!!.dataV1.appKey)
                    .requestAuthCodeInHouse(applicationContext, KakaoI.getRefreshToken())
                    .timeout(5, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy(
                { AuthErrorController.submit(it).apply { showError(it) } },
                { code ->
                    performDeviceConnect(ssid ?: "", psk ?: "", identity ?: "", code!!)
                }
            ).addTo(
            disposables
        )
    }

    companion object {
        private const val TAG = "CONNECT_BLE"

        private const val REQUEST_CODE_EDIT_NAME = 1000

        private const val KEY_SPEAKER_SSID = "SPEAKER_SSID"
        private const val KEY_SPEAKER_ADDRESS = "SPEAKER_BLE_ADDRESS"
        /**
         * The key's text differs from the constant's name; newIntent and onContentChanged both use
         * this constant, so they stay in step.
         */
        private const val KEY_SKIP_TUTORIAL = "REGISTERED"
        private const val KEY_ALIAS_NAME = "NAME"
        private const val STATE_KEY_DEVICEID = "DEVICE_IDENTIFIER"

        /**
         * Any value other than STEP_IDLE or STEP_AUTH selects the register panel in setStep.
         */
        private const val STEP_IDLE = 0
        private const val STEP_AUTH = 2
        private const val STEP_REGISTER = 4

        /**
         * Builds the only intent shape this activity reads: the SSID, the BLE address and the skip
         * flag.
         */
        fun newIntent(context: Context, speakerSSID: String, bleAddress: String, skipTutorial: Boolean) =
            Intent(context, DeviceConnectActivityBLE::class.java).apply {
                putExtra(KEY_SPEAKER_SSID, speakerSSID)
                putExtra(KEY_SPEAKER_ADDRESS, bleAddress)
                putExtra(KEY_SKIP_TUTORIAL, skipTutorial)
            }

        /**
         * Passed as the last argument to Central.connectDevice together with secretKey; the
         * escaped newlines are part of the string.
         */
        private const val PUB_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxjuxv+GHYYvXvR6fKvvI\nxAtT92fUPwkV/JNd2eEZXi4dBkY6Zmjbk5SibGgxCwk+O6MNmDLSQ2nRo2KGBoge\nWrz271B2OZ4sYKLKsA5DdPCdOU893Gn92j5BV0Y/7s+Mh2TQrxcUl9J2qELhfZnE\nLuqjtN3jQ73HZjkFq4fWxjaS9zI05z+T0ei95gNEwouA+IabZqxCrGyHKHhDGjXN\nydgAOYJmj4FKaYGhGJtJGROpdTB82+oC30TDeSZn0qT9P13w2uuHm2JOlHTTKG2W\nwByrF7MiEp+nOmjyOJBq+ETM8tUKFdEgLQTRdFMsdXha+GaVy6gutgUlGDUmrD7i\n1QIDAQAB\n"
    }
}
