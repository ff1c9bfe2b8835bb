/*
 * Base screen for uploading diagnostic reports. On creation it generates a cipher key and checks
 * Wi-Fi, and it closes itself when no Wi-Fi link is found. Subclasses supply reportFile and call
 * the send methods. Every upload is a multipart "file" part named with the AI ID and posted
 * through api.reportConnectionError, with each subscription added to disposables. Only
 * sendSpeakerReport drives the dialogs, while sendWifiInfo first builds a text report from Wi-Fi
 * state and a server-time probe and then uploads it.
 */
package com.kakao.i.connect.device.report

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.app.QAActivity
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.util.AppConnectionFileTree
import com.kakao.i.nearby.cipher.SimpleCipher

import timber.log.Timber

import java.io.File
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import kotlin.math.roundToInt

abstract class BaseErrorReportActivity : BaseActivity() {
    /**
     * Resolved on first use; the !! throws if the system returns no WifiManager.
     */
    private val wifiManager by lazy { getSystemService<WifiManager>()!! }

    /**
     * Uploaded as-is by sendSpeakerReport.
     */
    abstract val reportFile: File

    /**
     * Not cancelable, so its single button is the only way out: it opens the QA screen and closes
     * this one.
     */
    private val afterEmailSentGuideDialog by lazy {
        AlertDialog.Builder(this)
            .setTitle(R.string.error_report_success_title)
            .setMessage(R.string.error_report_success_description)
            .setCancelable(false)
            .setPositiveButton(R.string.title_qa) { _, _ ->
                startActivity(QAActivity.newIntent(this))
                finish()
            }
            .create()
    }

    /**
     * Shown when the speaker upload fails; confirming closes the activity.
     */
    protected val errorDialog by lazy {
        AlertDialog.Builder(this)
            .setTitle(R.string.error_report_failed_title)
            .setMessage(R.string.error_report_failed_description)
            .setCancelable(false)
            .setPositiveButton(R.string.confirm) { _, _ -> finish() }
            .create()
    }

    /**
     * This class only dismisses it, in sendSpeakerReport; requestFeature must run before
     * setContentView, as Android rejects window features once content is set.
     */
    protected val progressDialog by lazy {
        Dialog(this).apply {
            window?.run {
                requestFeature(Window.FEATURE_NO_TITLE)
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setBackgroundDrawableResource(android.R.color.transparent)
            }
            setContentView(R.layout.progress)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * The null button listener just dismisses; onCreate adds a dismiss listener that closes the
     * activity.
     */
    protected val wifiNotConnectedDialog by lazy {
        AlertDialog.Builder(this)
            .setTitle(R.string.error_report_wifi_not_connected_title)
            .setMessage(R.string.error_report_wifi_not_connected_description)
            .setCancelable(false)
            .setPositiveButton(R.string.confirm, null)
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If key generation fails, finish() is called but onCreate carries on, so the Wi-Fi check
        // below still runs.
        try {
            SimpleCipher.generateKey()
        } catch (e: NoSuchAlgorithmException) {
            Toast.makeText(this, R.string.fail_to_init_cipher, Toast.LENGTH_SHORT).show()
            finish()
        }

        // The keep-screen-on flag is set only when Wi-Fi is present, keeping the display awake
        // while reports upload.
        if (!isWifiConnected()) {
            wifiNotConnectedDialog.apply {
                setOnDismissListener { finish() }
            }.show()
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun isWifiConnected() : Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // From M on, only the active network counts, so a Wi-Fi link that is not the active one
        // yields false; older versions ask for the Wi-Fi NetworkInfo directly. A missing manager
        // or network gives false.
        val isWifiConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork: Network? = connectivityManager?.activeNetwork
            val networkCapabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
        } else {
            val activeNetwork: NetworkInfo? = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            activeNetwork?.isConnected ?: false
        }
        return isWifiConnected
    }

    protected fun sendConnectAppReport() {
        // Does nothing when no recent file exists; the outcome is only logged, with no dialog.
        AppConnectionFileTree.recentFile?.let {
            val requestBody = it.asRequestBody(
                "plain/txt; charset=utf-8".toMediaTypeOrNull()
            )
            // For example ce_connect_<AIID>.txt under the form field "file".
            val body =
                MultipartBody.Part.createFormData("file", "ce_connect_${KakaoI.getAIID()}.txt", requestBody)
            api.reportConnectionError(body).subscribe(
                {
                    Timber.e("send app report success")
                    Timber.tag(TAG).d(it.toString())
                },
                {
                    Timber.e("send app report failed")
                    Timber.tag(TAG).e(it)
                }
            ).addTo(disposables)
        }
    }

    /**
     * Uploads reportFile; doFinally dismisses progressDialog on success, error or disposal, then
     * the success or error dialog decides how the screen closes.
     */
    @SuppressLint("SdCardPath")
    protected fun sendSpeakerReport(extraMessage: String) {
        val filename = "ce_speaker_${KakaoI.getAIID()}.txt"
        val requestBody = reportFile.asRequestBody("plain/txt".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("file", filename, requestBody)
        api.reportConnectionError(body)
            .doFinally { progressDialog.dismiss() }
            .subscribeBy(
                onError = {
                    Timber.e(it)
                    errorDialog.show()
                },
                onSuccess = {
                    afterEmailSentGuideDialog.show()
                }
            ).addTo(disposables)
    }

    /**
     * Report layout: connection info, optionally configured networks, a separator, then the
     * time-probe lines and another separator.
     */
    protected fun sendWifiInfo() {
        val stringBuilder = StringBuilder().apply {
            append(wifiManager.connectionInfo.toString())

            // Configured networks are only listed below Q.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                appendConfiguredNetworkInfo()
            }
            append("\n")
            append("====").append("\n")
        }

        // Stays at Long.MIN_VALUE until doOnSubscribe records the real start time.
        var beginSubscriptions = Long.MIN_VALUE
        // retry(5) resubscribes up to five times after errors; the timeout sits after it, so 10 s
        // covers all attempts together, and the map runs on the main thread because of observeOn.
        api.now()
            .retry(5)
            .timeout(ATP_TIMEOUT, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .map { nowResult ->
                val serverTime = nowResult.unixEpochTime
                val sentRequestAtMillis = nowResult.rawResponse.sentRequestAtMillis
                val receivedResponseAtMillis = nowResult.rawResponse.receivedResponseAtMillis
                // Example: sent 1000, received 1200, server 5000, now 1250 gives 100 + 5000 + 50 =
                // 5150.
                val currentTimeMillis = System.currentTimeMillis()
                // server time advanced by half the round trip and by the time passed since the response arrived
                val calibratedTime = ((receivedResponseAtMillis - sentRequestAtMillis) / 2f).roundToInt() +
                        serverTime + (currentTimeMillis - receivedResponseAtMillis)
                "serverTime : $serverTime\nrequestTime : $sentRequestAtMillis\ncurrentTime : $currentTimeMillis\ncalibratedTime : $calibratedTime"
            }.onErrorReturn {
                // Any failure or timeout becomes text, so the report is still uploaded.
                it.toString()
            }.doOnSubscribe {
                // Runs before the request, so the start line precedes the result in the report.
                beginSubscriptions = System.currentTimeMillis()
                stringBuilder.append("atp started at : $beginSubscriptions").append("\n")
            }.flatMap {
                val currentTimeMillis = System.currentTimeMillis()
                stringBuilder.append("atp terminated at : $currentTimeMillis").append("\n")
                // Latency spans subscribe to result, including retries.
                stringBuilder.append("atp latency : ${currentTimeMillis - beginSubscriptions}").append("\n")
                stringBuilder.append(it).append("\n")
                stringBuilder.append("date from sys : ${System.currentTimeMillis()}").append("\n")
                stringBuilder.append("====").append("\n")

                // For example na_<AIID>.txt.
                val filename = "na_${KakaoI.getAIID()}.txt"
                val requestBody =
                    RequestBody.create(
                        "plain/txt".toMediaTypeOrNull(),
                        stringBuilder.toString().toByteArray(charset = Charsets.UTF_8)
                    )
                val body =
                    MultipartBody.Part.createFormData(
                        "file",
                        filename,
                        requestBody
                    )
                api.reportConnectionError(body)
            }.subscribe(
                {
                    Timber.tag(TAG).d(it.toString())
                },
                {
                    Timber.tag(TAG).e(it)
                }
            ).addTo(disposables)
    }

    /**
     * Lists only saved configurations whose SSID equals the current connection's, and adds nothing
     * unless fine location permission is granted.
     */
    private fun StringBuilder.appendConfiguredNetworkInfo() {
        if (ContextCompat.checkSelfPermission(
                this@BaseErrorReportActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            append(
                wifiManager.configuredNetworks.filter {
                    (it.SSID == wifiManager.connectionInfo.ssid)
                }.toString()
            )
        }
    }

    companion object {
        private const val TAG = "ErrorReportActivity"
        /**
         * In milliseconds, so 10 s for the whole time-request chain.
         */
        private const val ATP_TIMEOUT = 10000L
    }
}
