/*
 * Sends the user to voucher purchase or change pages in an external app, based on that app's
 * installed version code. Each handler gets the version from getInstalledMelonAppVersionCode and
 * maps it to a message and a URI. It then shows an AlertDialog whose OK button fires an
 * ACTION_VIEW intent for that URI. A missing or older app leads to the store listing instead.
 */
package com.kakao.i.connect.service

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.kakao.i.connect.R
import com.kakao.i.connect.util.CommonUtils
import org.apache.commons.lang3.tuple.Pair

object MelonUtils {

    private const val APP_ID_MELON = "com.brametro.melon"
    /**
     * Lowest version code that gets the in-app voucher page; installed versions below it get the
     * update message and the store URI.
     */
    private const val VERSION_CODE_MELON_424 = 148

    private val URI_MELON_STORE = Uri.parse("market://details?id=$APP_ID_MELON")
    private val URI_BUY_VOUCHER =
        Uri.parse("melonapp://webview?type=IA&close=Y&url=http://m.app.melon.com/buy/pamphlet/index.htm")
    private val URI_CHANGE_VOUCHER =
        Uri.parse("melonapp://webview?type=CA&close=Y&url=http://m.app.melon.com/mypage/cm/productsChange.htm")

    /**
     * Returns null only when getPackageInfo throws NameNotFoundException, which both handlers
     * treat as the app not being installed.
     */
    fun getInstalledMelonAppVersionCode(activity: Activity): Int? {
        return try {
            val packageInfo = activity.packageManager.getPackageInfo(APP_ID_MELON, 0)
            CommonUtils.versionCodeCompat(packageInfo!!)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * With the default requestCode of -1 the target opens through startActivity; any other value
     * uses startActivityForResult, so the caller's result callback receives that code.
     */
    fun onClickBuyVoucher(activity: Activity, requestCode: Int = -1) {
        val versionCode = getInstalledMelonAppVersionCode(activity)
        // left: alert message, right: uri opened on confirm
        val alert = when {
            // The null branch falls through to the elvis, giving the install message with the
            // store URI; version 147 gets the update message, and 148 or higher gets the buy page.
            versionCode == null ->
                null
            versionCode < VERSION_CODE_MELON_424 ->
                Pair.of(R.string.melon_alert_msg_buy_voucher_update_app, URI_MELON_STORE)
            else ->
                Pair.of(R.string.melon_alert_msg_buy_voucher, URI_BUY_VOUCHER)
        } ?: Pair.of(R.string.melon_alert_msg_buy_voucher_install_app, URI_MELON_STORE)
        AlertDialog.Builder(activity)
            .setMessage(alert.left)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (requestCode != -1) {
                    activity.startActivityForResult(
                        Intent(Intent.ACTION_VIEW).setData(alert.right),
                        requestCode
                    )
                } else {
                    activity.startActivity(Intent(Intent.ACTION_VIEW).setData(alert.right))
                }
            }
            .show()
    }

    /**
     * Uses the same version checks as onClickBuyVoucher with the change-voucher messages and URI,
     * but it always opens the target with startActivity.
     */
    fun onClickChangeVoucher(activity: Activity) {
        val versionCode = getInstalledMelonAppVersionCode(activity)
        // left: alert message, right: uri opened on confirm
        val alert = when {
            versionCode == null ->
                null
            versionCode < VERSION_CODE_MELON_424 ->
                Pair.of(R.string.melon_alert_msg_change_voucher_update_app, URI_MELON_STORE)
            else ->
                Pair.of(R.string.melon_alert_msg_change_voucher, URI_CHANGE_VOUCHER)
        } ?: Pair.of(R.string.melon_alert_msg_change_voucher_install_app, URI_MELON_STORE)
        AlertDialog.Builder(activity)
            .setMessage(alert.left)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW).setData(alert.right))
            }
            .show()
    }
}
