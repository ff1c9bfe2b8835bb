/*
 * Holds stateless helpers used across the app: Play Services and advertising-ID lookups, checks
 * for emoji and file-name characters, clipboard and store intents, a remote-config version check
 * and speaker status. ping chooses a quiet or normal server call, and the runAfterPing overloads
 * turn its result into either the online callback or an offline alert.
 */
package com.kakao.i.connect.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GoogleApiAvailability
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.PingResult
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.message.BluetoothSpeakerDevice
import com.kakao.i.util.Version
import io.reactivex.Single

object CommonUtils {
    fun checkGoogleApiAvailability(): Int =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ConnectApp.appContext)

    /**
     * Returns true at the first UTF-16 unit that is a surrogate, an other symbol or a non-spacing
     * mark, so any supplementary character or combining mark counts; "a😀" is true, and null or
     * empty input is false.
     */
    fun containsEmoji(s: CharSequence?): Boolean {
        s?.forEachIndexed { _, c ->
            (Character.getType(c)).let { type ->
                if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt() || type == Character.NON_SPACING_MARK.toInt()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Null gives false; this uses the same character class as sanitizeIllegalChar, so change both
     * together.
     */
    fun containsIllegalChar(charSequence: CharSequence?): Boolean =
            charSequence?.let { Regex("[:\\\\/*?|\"<>]").containsMatchIn(it) } == true

    /**
     * onCopied runs only after the clip is set; without a clipboard service nothing happens.
     */
    fun copyToClipboard(context: Context, label: String, text: String, onCopied: (() -> Unit)? = null) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.let {
            it.setPrimaryClip(ClipData.newPlainText(label, text))
            onCopied?.invoke()
        }
    }

    /**
     * The blocking lookup runs on the subscribing thread, so subscribe off the main thread; a null
     * ID or a thrown exception ends in onError.
     */
    fun getAdvertisingId(): Single<Pair<String, Boolean>> {
        return Single.create<Pair<String, Boolean>> { emitter ->
            val advertisingIdInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(ConnectApp.appContext)
            advertisingIdInfo.id?.let {
                emitter.onSuccess(Pair(it, advertisingIdInfo.isLimitAdTrackingEnabled))
            } ?: kotlin.run {
                emitter.onError(Throwable())
            }
        }
    }

    /**
     * Uses the market: URI when an installed activity handles it, and otherwise the Play Store web
     * URL.
     */
    fun getMarketIntent(context: Context, packageName: String = APP_ID_KAKAO_I_CONNECT): Intent {
        val packageManager: PackageManager = context.packageManager
        val launchMarket = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        return launchMarket.takeIf { packageManager.queryIntentActivities(it, 0).size > 0 }
                ?: Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
    }

    /**
     * True unless comparing "2.17.9" with the remote app-version returns -1; a missing entry or
     * version also gives true.
     */
    fun isLatestVersion(): Boolean =
            (RemoteConfigManager.getConfig("app-version") as RemoteConfigField.AppVersion?)?.version?.let {
                Version.compare("2.17.9", it) != -1
            } ?: true

    fun launchOrInstallIntent(context: Context, packageName: String): Intent =
            context.packageManager.getLaunchIntentForPackage(packageName)
                    ?: getMarketIntent(context, packageName)

    /**
     * quietly selects pingQuietly; runAfterPing passes the identifier already prefixed with "AIID
     * ".
     */
    fun ping(deviceAiid: String, quietly: Boolean): Single<PingResult> =
            if (quietly) api.pingQuietly(deviceAiid)
            else api.ping(deviceAiid)

    /**
     * verbose is true, so the normal ping is used and no action follows the offline alert.
     */
    fun runAfterPing(context: Context, aiid: String, onOnline: () -> Unit) =
            runAfterPing(context, aiid, onOnline, null, true)

    /**
     * For example, "a:b?.txt" with "_" gives "a_b_.txt".
     */
    fun sanitizeIllegalChar(fileName: CharSequence, replacement: String): String =
            Regex("[:\\\\/*?|\"<>]").replace(fileName, replacement)

    /**
     * Returns true, after showing an alert, whenever the device has any error; only bond and
     * connection failures get a title.
     */
    fun showMessageIfFailed(device: BluetoothSpeakerDevice, activity: Activity): Boolean {
        device.error?.let {
            var title = 0
            var message = 0
            when (it) {
                BluetoothSpeakerDevice.Error.ALREADY_CONNECTED -> message = R.string.btspeaker_connection_skipped
                BluetoothSpeakerDevice.Error.UNKNOWN_DEVICE -> message = R.string.btspeaker_unknown_device
                BluetoothSpeakerDevice.Error.DISCONNECTION_FAILED -> message = R.string.btspeaker_disconnection_failed
                BluetoothSpeakerDevice.Error.BOND_FAILED, BluetoothSpeakerDevice.Error.CONNECTION_FAILED -> {
                    title = R.string.btspeaker_connection_failed_title
                    message = R.string.btspeaker_connection_failed_message
                }
                else -> {}
            }
            AlertDialog.Builder(activity)
                    .setMessage(message).setPositiveButton(R.string.confirm, null).apply { if (title != 0) setTitle(title) }
                    .create().show()
            return true
        }
        return false
    }

    /**
     * On API 28 and above, longVersionCode is narrowed to Int, which keeps only its low 32 bits.
     */
    fun versionCodeCompat(packageInfo: PackageInfo): Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toInt()
            } else {
                packageInfo.versionCode
            }

    /**
     * Any error or unsuccessful result shows the offline alert, and actionWhenOffline runs when
     * that alert is dismissed by any means; otherwise actionWhenOnline runs.
     */
    fun runAfterPing(context: Context, speakerAiid: String, actionWhenOnline: () -> Unit, actionWhenOffline: (() -> Unit)?, verbose: Boolean) {
        ping("AIID $speakerAiid", !verbose).subscribe { result, error ->
            if (error != null || result?.isSuccess() != true) {
                AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(R.string.kakaomini_offline_title)
                        .setMessage(R.string.kakaomini_offline_message)
                        .setPositiveButton(R.string.confirm, null)
                        .setOnDismissListener {
                            actionWhenOffline?.invoke()
                        }
                        .create().show()
            } else {
                actionWhenOnline()
            }
        }
    }
}
