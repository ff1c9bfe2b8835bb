/*
 * Compares each connected MiniLink device's firmware with the latest version bundled for its type,
 * and prompts from the resumed activity either to update the app or to update the devices. init
 * must run first: it stores the activity classes allowed to host prompts and registers
 * ActivityCallbacks, which keep activityRef and dialog current. A check before init reads the
 * uninitialized activities list and throws. Checks run on each resume and on each
 * onConnectedDevicesChanged call.
 */
package com.kakao.i.accessory.minilink

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AlertDialog
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.R
import com.kakao.i.accessory.Version
import com.kakao.i.util.gotoMarket
import java.lang.ref.WeakReference

object MiniLinkLatestChecker {

    private lateinit var activities: Array<out Class<out Activity>>
    internal var activityRef: WeakReference<Activity>? = null
    /**
     * At most one prompt is tracked, and each new prompt dismisses the previous one first.
     */
    internal var dialog: AlertDialog? = null

    internal fun showAlertDialogIfNeeded() {
        val activity = activityRef?.get() ?: return
        // Activities not passed to init are ignored silently, so prompts only appear on the chosen
        // screens.
        if (!activities.contains(activity.javaClass)) return
        // Dialog work is posted to the UI thread, because a check can also be started through
        // onConnectedDevicesChanged rather than from a lifecycle callback.
        activity.runOnUiThread {
            val miniLinks = AccessoriesManager.connectedMiniLinkDevices.filter { it.isAvailable }
            val deviceName = activity.getString(R.string.minilink_series)
            // A device running firmware newer than the bundled latest asset means the app itself is outdated
            if (miniLinks.any { it.currentVersionOf() > it.latestVersionOf() }) {
                dialog?.dismiss()
                // The dismiss listener clears dialog only while it still refers to this instance,
                // so dismissing the replaced dialog cannot null out the new one.
                dialog = AlertDialog.Builder(activity)
                    .setTitle(R.string.remoten_app_update_title)
                    .setMessage(activity.getString(R.string.remoten_app_update_msg, deviceName))
                    .setPositiveButton(R.string.remoten_update) { _, _ -> activity.gotoMarket(activity.packageName) }
                    .setNegativeButton(com.kakao.i.R.string.kakaoi_sdk_cancel, null)
                    .setOnDismissListener { if (dialog === it) dialog = null }
                    .show()
            } else {
                // This branch runs only when no device is ahead of the bundled version. For
                // example, current 1.2.0 against bundled 1.3.0 puts the device in this list, and
                // its update() runs if the user accepts.
                val outdated = miniLinks.filter { it.currentVersionOf() < it.latestVersionOf() }
                if (outdated.any()) {
                    dialog?.dismiss()
                    dialog = AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.remoten_device_update_title, deviceName))
                        .setMessage(activity.getString(R.string.remoten_device_update_msg, deviceName))
                        .setPositiveButton(R.string.remoten_update) { _, _ -> outdated.forEach { it.update() } }
                        .setNegativeButton(com.kakao.i.R.string.kakaoi_sdk_cancel, null)
                        .setOnDismissListener { if (dialog === it) dialog = null }
                        .show()
                }
            }
        }
    }

    /**
     * A device that reports no version compares as 0.0.0, so it counts as outdated whenever the
     * bundled version is higher.
     */
    private fun LocalMiniLinkDevice.currentVersionOf() = currentVersion ?: Version.from("0.0.0")

    private fun LocalMiniLinkDevice.latestVersionOf() = MiniLinkDevice
        .getAssetByType(type).latest
        .version

    fun init(app: Application, vararg activities: Class<out Activity>) {
        this.activities = activities
        app.registerActivityLifecycleCallbacks(ActivityCallbacks())
    }

    fun onConnectedDevicesChanged() {
        showAlertDialogIfNeeded()
    }

}
