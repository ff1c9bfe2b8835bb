/*
 * Relays activity resume and pause events to MiniLinkLatestChecker, so its update dialogs only
 * appear over the activity that is currently in the foreground.
 */
package com.kakao.i.accessory.minilink

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

internal class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        // Held weakly so the checker's static state does not keep a finished activity alive.
        MiniLinkLatestChecker.activityRef = WeakReference(activity)
        MiniLinkLatestChecker.showAlertDialogIfNeeded()
    }

    override fun onActivityPaused(activity: Activity) {
        // Cleared so that a check fired while no activity is resumed, such as one from
        // onConnectedDevicesChanged, returns early.
        MiniLinkLatestChecker.activityRef = null
        MiniLinkLatestChecker.dialog?.dismiss()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
