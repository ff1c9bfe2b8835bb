/*
 * Helpers for app-level checks and navigation: whether a mini link named by id or serial is
 * missing from the accessory manager, returning to the device list, detecting the foreground and
 * restarting from the main screen. Each helper stands alone; the navigation helpers finish the
 * calling activity after starting the next one.
 */
package com.kakao.i.connect.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.connect.device.config.DeviceListActivity
import com.kakao.i.connect.main.MainActivity
import timber.log.Timber

object AppUtils {
    /**
     * True only when an id is given, the mini link is meant to be shown and the accessory manager
     * has none for it; a null or blank id yields false.
     */
    fun checkMiniLinkUnpairedById(miniLinkId: String?, showMiniLink: Boolean) =
        !miniLinkId.isNullOrBlank() && showMiniLink && AccessoriesManager.miniLinkOf(miniLinkId) == null

    fun checkMiniLinkUnpairedBySerial(miniLinkSerial: String?, showMiniLink: Boolean) =
        !miniLinkSerial.isNullOrBlank() && showMiniLink && AccessoriesManager.miniLinkOfSerial(
            miniLinkSerial
        ) == null

    fun goDeviceListActivity(activity: Activity) {
        activity.startActivity(DeviceListActivity.newIntent(activity).apply {
            // Clear-top with single-top reuses an existing device list in the task and drops the
            // activities above it instead of stacking a new copy.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
        })

        activity.finish()
    }

    fun isAppInForeground(context: Context): Boolean {
        // API 30 이하인 경우 항상 true 반환
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            Timber.tag("AppUtils").d("App API version is 30 or less.")
            return true
        }

        val runningAppProcesses =
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
        // A null process list falls through to the false result below.
        runningAppProcesses?.forEach {
            // 현재 앱 프로세스가 foreground 인지 판단
            if (it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                // 현재 앱 프로세스인지 판단
                && it.processName == context.packageName
            ) {
                Timber.tag("AppUtils").d("Determined if the current app process is in the foreground (in use).")
                return true
            }
        }

        Timber.tag("AppUtils").e("isAppInForeground() method return false")

        return false
    }

    fun restartApp(activity: Activity) {
        val restartIntent = MainActivity.newIntent(activity)

        // New-task with clear-task wipes the whole back stack, so the main screen becomes the
        // task's only activity.
        restartIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        activity.startActivity(restartIntent)
        activity.finish()
    }
}
