/*
 * Registers a speaker through its own Wi-Fi access point, and the flow starts once the content
 * view is set. It waits for internet, opens a channel pair through the api, then asks
 * SoftApViewModel to join the speaker's access point, whose LiveData events drive each later step.
 * Joining leads to a speaker data request and a network list. The user's choice is sent to the
 * speaker as JSON, an auth code is fetched with the speaker's app key, the device is registered,
 * and the user goes to name editing or the activity finishes. Shared fields carry state between
 * steps: chIds and speakerData must be set before the network info is submitted.
 */
package com.kakao.i.connect.device.registration

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.kauth.AuthErrorController
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivitySpeakerConnectBinding
import com.kakao.i.connect.device.config.DeviceNameEditActivity
import com.kakao.i.connect.main.BaseWebViewActivity
import com.kakao.i.connect.main.signup.TutorialActivity
import com.kakao.i.connect.util.CurrentPhase
import com.kakao.i.kapi.KakaoIAuthenticator
import com.kakao.i.nearby.cipher.SimpleCipher
import com.kakao.i.nearby.model.SpeakerConnectionData
import com.kakao.i.nearby.wifi.NetworkInfoObservable
import com.kakao.i.nearby.wifi.WifiUtils
import com.kakao.i.phase.PhasePreset
import com.kakao.i.util.StringUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class DeviceConnectActivitySoftAP : BaseActivity() {

    private lateinit var binding: ActivitySpeakerConnectBinding
    private lateinit var wifiManager: WifiManager

    /**
     * Set only in onReceivedSpeakerData. The submit observer and performDeviceConnect dereference
     * it with !!, so both rely on speaker data having arrived first.
     */
    private var speakerData: SpeakerConnectionData? = null
    /**
     * The first two ids returned by openChannel, sent as CHANNEL_ID_1 and CHANNEL_ID_2 in the
     * Wi-Fi JSON. It stays null until the channel request succeeds.
     */
    private var chIds: Pair<String, String>? = null
    private var speakerSSID: String = ""
    /**
     * Comes from EXTRA_REGISTERED. When true, a successful registration returns RESULT_OK at once
     * instead of opening name editing and the tutorial.
     */
    private var skipTutorial = false
    /**
     * The two-minute watchdog started on each submit. The registration observer disposes it on
     * both the blank and the non-blank branch.
     */
    private var timeoutDisposable: Disposable? = null
    /**
     * Non-null only after a successful registration, and kept across recreation. onStop finishes
     * the activity while it is null, and onActivityResult requires it to be set.
     */
    private var registeredDeviceId: String? = null
    private lateinit var apSelectViewHolder: APSelectViewHolder
    private lateinit var stepViewHolder: StepViewHolder
    /**
     * The last SSID the user submitted. Speaker error dialogs are shown only while it is
     * non-blank.
     */
    private var targetSSID: String? = null
    /**
     * The first delivery of speaker data skips the lastMessage check, and every later delivery
     * reports it.
     */
    private var firstRequest = true
    private val viewModel by viewModels<SoftApViewModel>()
    override val tiaraPage: Tiara.Event = Tiara.pageOf("Wi-Fi 네트워크 선택", "softaplist", "connect")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The cipher key is generated before any speaker traffic. If the algorithm is missing,
            // a toast is shown and the activity finishes.
            SimpleCipher.generateKey()
        } catch (ex: NoSuchAlgorithmException) {
            Toast.makeText(this, R.string.fail_to_init_cipher, Toast.LENGTH_SHORT).show()
            finish()
        }

        binding = ActivitySpeakerConnectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Restoring the id lets onStop and onActivityResult still see a finished registration
        // after the activity is recreated.
        if (savedInstanceState != null) {
            registeredDeviceId = savedInstanceState.getString(KEY_DEVICE_IDENTIFIER)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_DEVICE_IDENTIFIER, registeredDeviceId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs after setContentView, so the binding's panels exist. The whole connection flow starts
     * here rather than in onCreate.
     */
    override fun onContentChanged() {
        super.onContentChanged()

        showNavigationButton(null)
        // Observers are attached before the view holders are assigned. LiveData delivers only once
        // the lifecycle is started, which is after this method returns, so the holders exist by
        // then.
        subscribeUi()

        // setStep posts its work to the main thread, so it runs after this method has assigned
        // stepViewHolder and apSelectViewHolder.
        setStep(STEP_SELECTION)

        speakerSSID = intent.getStringExtra(EXTRA_SPEAKER_SSID) ?: ""
        skipTutorial = intent.getBooleanExtra(EXTRA_REGISTERED, false)

        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The holder calls onClickNextButton when the user confirms a network.
        apSelectViewHolder = APSelectViewHolder(binding.panelInit, Runnable(::onClickNextButton))
        stepViewHolder = StepViewHolder(binding.panelConnecting, speakerSSID)
        apSelectViewHolder.btnRefresh.visibility = View.INVISIBLE
        apSelectViewHolder.btnReport.visibility = View.INVISIBLE
        // Waits up to 10 seconds for internet before the phone moves to the speaker's access
        // point. Then it opens a channel and keeps ids[0] and ids[1]. Any failure goes to
        // showError, and connectDevice is reached only after chIds is set.
        checkInternetConnectivity(10, TimeUnit.SECONDS)
            .flatMap {
                api.openChannel()
                    .map { Pair(it.ids[0], it.ids[1]) }
            }
            .doOnSuccess { Timber.tag(TAG).v("openChannel response : $it") }
            .subscribeBy(
                onError = this::showError,
                onSuccess = {
                    chIds = it
                    connectDevice()
                }
            )
            .addTo(disposables)
    }

    private fun subscribeUi() {
        // false shows the disconnect dialog, whose buttons finish the activity.
        viewModel.connected.observe(this) { connected ->
            if (connected) {
                onDeviceConnected()
            } else {
                showDisconnectErrorDialog()
            }
        }

        // The progress bar shown by connectDevice is hidden on every delivery. A null value only
        // shows a toast, and the stored speaker data is left unchanged.
        viewModel.speakerData.observe(this) { speakerData ->
            apSelectViewHolder.progressBar.visibility = View.INVISIBLE
            if (speakerData == null) {
                showUnknownErrorToast()
            } else {
                onReceivedSpeakerData(speakerData)
            }
        }

        // Fires after the view model has written the Wi-Fi JSON to the speaker. The auth code is
        // requested with the app key that the speaker reported.
        viewModel.submitWifiInfoEvent.observe(this) {
            Timber.tag(TAG).d("write connectionInfo")
            requestAuthCode(speakerData!!.dataV1.appKey)
        }

        // A blank id sends the user back to network selection and stops the watchdog. A non-blank
        // id is stored and the final step is shown.
        viewModel.deviceRegistrationEvent.observe(this) { device ->
            if (StringUtils.isBlank(device.idString)) {
                timeoutDisposable?.dispose()
                setStep(STEP_SELECTION)
            } else {
                registeredDeviceId = device.idString
                setStep(STEP_TO_MAIN)
                // The 3-second delay keeps the final step panel visible. On success the 2-minute
                // timeout is disposed when this fires.
                AndroidSchedulers.mainThread().scheduleDirect({
                    Timber.tag(TAG).d("SUCCESS : ${DeviceConnectActivitySoftAP::class.java.name}")
                    timeoutDisposable?.dispose()
                    // When skipTutorial is false, the flow continues in onActivityResult.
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
        }
    }

    /**
     * Builds the JSON the speaker uses to join the chosen network. TS is the phone's clock in
     * epoch milliseconds. Because the step switches to REQUESTING before the JSON is built, a
     * JSONException leaves that panel showing with no watchdog started.
     */
    private fun onClickNextButton() {
        setStep(STEP_REQUESTING)
        val targetSSID = apSelectViewHolder.targetSSID
        val id = apSelectViewHolder.id
        val password = apSelectViewHolder.password
        this.targetSSID = targetSSID
        try {
            JSONObject()
                .put("SSID", targetSSID)
                .put("IDENTITY", id)
                .put("PSK", password)
                .put("CHANNEL_ID_1", chIds?.first)
                .put("CHANNEL_ID_2", chIds?.second)
                .put("TS", System.currentTimeMillis())
                .also {
                    viewModel.submitWifiInfo(it)
                }

            // Observable.timer runs on the computation scheduler. That is why
            // showDisconnectErrorDialog switches to the UI thread itself.
            timeoutDisposable = Observable.timer(2, TimeUnit.MINUTES)
                .subscribe {
                    Timber.tag(TAG).d("Timeout while connecting")
                    showDisconnectErrorDialog()
                }
                .addTo(disposables)
        } catch (ex: JSONException) {
            // Nothing!
        }
    }

    /**
     * After 2 seconds it continues only if the current SSID still contains the speaker prefix;
     * otherwise the filter completes empty and nothing happens. On a match it disconnects, removes
     * the soft AP config, waits for the disconnect, and then restores the previous Wi-Fi. This
     * chain is not added to disposables, so it can complete after the activity has finished.
     */
    override fun onStop() {
        super.onStop()

        // Leave the speaker's access point and restore the previous Wi-Fi once it is dropped
        Timber.tag(TAG).w("wifiManager.disconnect()")
        Single.timer(2, TimeUnit.SECONDS, Schedulers.computation())
            .filter {
                StringUtils.contains(wifiManager.connectionInfo?.ssid, "Hey_Kakao_")
            }
            .doOnSuccess { wifiManager.disconnect() }
            .doOnSuccess { WifiUtils.removeSoftApConfig(wifiManager) }
            .flatMapSingle { NetworkInfoObservable.disconnected(this) }
            .observeOn(Schedulers.computation())
            .subscribeBy(
                onError = { Timber.tag(TAG).e(it) },
                onSuccess = { restoreWifi() }
            )

        // Before registration, leaving the screen ends the flow. After registration the activity
        // stays alive behind name editing so that onActivityResult can run.
        if (registeredDeviceId == null) {
            finish()
        }
    }

    /**
     * The progress bar stays visible until the speaker data observer hides it.
     */
    private fun connectDevice() {
        Timber.tag(TAG).d("connectDevice")
        apSelectViewHolder.progressBar.visibility = View.VISIBLE

        viewModel.connectDevice(speakerSSID)
    }

    private fun onDeviceConnected() {
        viewModel.requestSpeakerData()
    }

    private fun restoreWifi() {
        viewModel.restoreWifi()
    }

    /**
     * A phase mismatch shows a warning that cannot be cancelled, but the flow continues and the
     * data is still presented.
     */
    private fun onReceivedSpeakerData(speakerData: SpeakerConnectionData) {
        Timber.tag(TAG).d(speakerData.toJsonString())

        val phase = CurrentPhase.kakaoIPhase.kakaoIPhaseName
        val speakerPhase = speakerData.dataV1.phase
        if (StringUtils.isNotBlank(speakerPhase)) {
            if (!PhasePreset.checkAuthCompatible(speakerPhase, phase)) {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.incompatible_phase_title))
                    .setMessage(getString(R.string.incompatible_phase_message, phase, speakerPhase))
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm, null)
                    .show()
            }
        }

        if (firstRequest) {
            firstRequest = false
        } else {
            val lastMessage = speakerData.dataV1.lastMessage
            if (lastMessage != null && StringUtils.isNotBlank(targetSSID)) {
                var title: String? = null
                var message: String? = null
                var url: String? = null

                // ERROR_AUTH maps to the password title and is the only case that sets a help url.
                // ERROR_NETWORK names the submitted SSID in its message, and any other message
                // uses the generic API text.
                when (lastMessage) {
                    ERROR_AUTH -> {
                        title = getString(R.string.error_password)
                        message = getString(R.string.device_connect_error_auth)
                        url = "https://support.example/inquiry/faq?service=7"
                    }
                    ERROR_NETWORK -> {
                        title = getString(R.string.error_auth_device)
                        message = getString(R.string.device_connect_error_common, targetSSID)
                    }
                    else -> {
                        title = getString(R.string.error_auth_device)
                        message = getString(R.string.device_connect_error_api)
                    }
                }

                val builder = AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.confirm, null)

                // The help button is added only when a url was set, which is the ERROR_AUTH case
                // alone.
                url?.let {
                    builder.setNeutralButton(R.string.show_connect_error_help) { _, _ ->
                        startActivity(BaseWebViewActivity.newIntent(this, null, it))
                    }
                }
                builder.show()
            }
        }
        // Stored after any dialog, so the next submit uses the app key from the latest speaker
        // data.
        this.speakerData = speakerData
        apSelectViewHolder.presentSpeakerData(speakerData)
    }

    private fun performDeviceConnect(authCode: String) {
        // Called from requestAuthCode's success handler on a computation thread. It requires both
        // speakerData and chIds to be non-null.
        viewModel.performDeviceConnect(authCode, speakerData!!, chIds!!)
    }

    private fun requestAuthCode(appKey: String) {
        Timber.tag(TAG).d("requestAuthCode")

        // Waits up to 60 seconds for internet. Subscription to the auth request is then delayed by
        // 2 seconds, and the request times out 5 seconds after it starts. For example, internet at
        // 20 s starts the request at 22 s, and it fails if there is no reply by 27 s. Errors are
        // only logged, so the two-minute watchdog is what the user sees.
        checkInternetConnectivity(60, TimeUnit.SECONDS)
            .doOnSuccess { Timber.tag(TAG).d("internet connected") }
            .doOnError { Timber.tag(TAG).d("error to connect internet") }
            .flatMap {
                KakaoIAuthenticator.with(KakaoI.getKakaoSdkPhase())
                    .switchAppKey(appKey)
                    .requestAuthCodeInHouse(applicationContext, KakaoI.getRefreshToken())
                    .timeout(5, TimeUnit.SECONDS)
                    .delaySubscription(2, TimeUnit.SECONDS)
                    .doOnError { error -> AuthErrorController.submit(error) }
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribeBy(
                onError = { err -> Timber.tag(TAG).e(err) },
                onSuccess = { authCode ->
                    Timber.d("success -> auth code received")
                    performDeviceConnect(authCode)
                }
            ).addTo(disposables)
    }

    /**
     * Posted to the main thread, so it is safe to call from any thread. Any step other than
     * STEP_SELECTION or STEP_REQUESTING shows the STEP_TO_MAIN panel.
     */
    @SuppressLint("SwitchIntDef")
    private fun setStep(step: Int) {
        AndroidSchedulers.mainThread().scheduleDirect {
            when (step) {
                STEP_SELECTION -> {
                    stepViewHolder.hide()
                    binding.panelConnecting.visibility = View.GONE
                    apSelectViewHolder.showSelectStep()
                }
                STEP_REQUESTING -> {
                    apSelectViewHolder.hide()
                    stepViewHolder.show(STEP_REQUESTING, DeviceScanActivity.SOFTAP)
                }
                else -> {
                    apSelectViewHolder.hide()
                    stepViewHolder.show(STEP_TO_MAIN, DeviceScanActivity.SOFTAP)
                }
            }
        }
    }

    private fun showUnknownErrorToast() {
        // Posted to the main thread so the toast can be requested from any thread.
        AndroidSchedulers.mainThread().scheduleDirect {
            Toast.makeText(
                this,
                R.string.kakaoi_sdk_agent_unstable_network_connection,
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    private fun showDisconnectErrorDialog() {
        // May be called from the watchdog's computation thread. The isFinishing check and the
        // BadTokenException catch keep the dialog from being shown on a window that is going away.
        runOnUiThread {
            try {
                if (!isFinishing) {
                    val msg = getString(R.string.device_connect_error, speakerSSID)
                    AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(msg)
                        .setPositiveButton(R.string.confirm) { _, _ ->
                            finish()
                        }
                        .setNeutralButton(R.string.show_connect_error_help) { _, _ ->
                            startActivity(
                                BaseWebViewActivity.newIntent(
                                    this,
                                    null,
                                    "https://support.example/inquiry/faq?service=7"
                                )
                            )
                            // Both buttons end the activity; the help button first opens the help
                            // page.
                            finish()
                        }
                        .show()
                }
            } catch (ignore: WindowManager.BadTokenException) {
                // Nothing!
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This request is started only when skipTutorial is false. It reads the NAME extra, which
        // is null when no data comes back, and sets RESULT_OK whatever resultCode was returned.
        when (requestCode) {
            REQUEST_CODE_EDIT_NAME -> {
                if (!skipTutorial) {
                    val newName = data?.getStringExtra("NAME")
                    // An SSID containing HEXA marks the speaker type passed to the tutorial.
                    val isHexaSpeaker = speakerSSID.contains("HEXA")
                    startActivity(
                        TutorialActivity.newIntent(
                            this,
                            registeredDeviceId!!,
                            newName,
                            isHexaSpeaker
                        )
                    )
                }
                setResult(RESULT_OK)
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG = "CONNECT_SOFTAP"

        private const val REQUEST_CODE_EDIT_NAME = 1000

        /**
         * The step values are passed to StepViewHolder.show as they are. setStep branches only on
         * these three.
         */
        private const val STEP_SELECTION = 0
        private const val STEP_REQUESTING = 2
        private const val STEP_TO_MAIN = 4

        private const val KEY_DEVICE_IDENTIFIER = "DEVICE_IDENTIFIER"
        private const val EXTRA_SPEAKER_SSID = "SPEAKER_SSID"
        private const val EXTRA_REGISTERED = "REGISTERED"

        /**
         * Values of the speaker's lastMessage that select the error dialog text.
         */
        private const val ERROR_AUTH = "C:ERR_AUTH"
        private const val ERROR_NETWORK = "C:ERR_NET"

        /**
         * speakerSSID is the access point this activity joins and the name shown in error
         * messages. registered becomes skipTutorial.
         */
        fun newIntent(context: Context, speakerSSID: String, registered: Boolean): Intent {
            return Intent(context, DeviceConnectActivitySoftAP::class.java).apply {
                putExtra(EXTRA_SPEAKER_SSID, speakerSSID)
                putExtra(EXTRA_REGISTERED, registered)
            }
        }
    }
}
