/*
 * Sends the user to a package's store page, first through the market scheme and, if no app handles
 * that, through the web page. The alert variant asks first when called from a live activity.
 */
package com.kakao.i.util

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.kakao.i.R

fun Context.gotoMarket(packageName: String) = try {
    startActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$packageName")
        )
    )
} catch (anfe: ActivityNotFoundException) {
    startActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        )
    )
}

fun Context.gotoMarketWithAlert(packageName: String, appName: String? = null) {
    // Without a running activity no dialog can be shown, so the store opens directly.
    if (this is Activity && !isFinishing) {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.kakaoi_sdk_app_not_installed, appName ?: ""))
            .setPositiveButton(R.string.kakaoi_sdk_confirm) { _, _ ->
                gotoMarket(packageName)
            }
            .setNegativeButton(R.string.kakaoi_sdk_cancel, null).show()
    } else {
        gotoMarket(packageName)
    }
}
