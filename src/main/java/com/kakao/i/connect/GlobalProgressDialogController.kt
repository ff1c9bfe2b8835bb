/*
 * Shows one blocking progress dialog on the foreground activity while app server calls are in
 * flight. register hooks increase and decrease into AppClient as default actions and follows the
 * current activity through lifecycle callbacks, wrapping it in SafeActivity. A shared atomic
 * counter decides when the dialog appears (0 to 1) and when it is dismissed (1 to 0). SafeActivity
 * moves dialog work onto the main thread and holds the activity only weakly. Calls made before
 * register do nothing and leave the counter untouched.
 */
package com.kakao.i.connect

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.view.Window
import android.view.WindowManager
import com.kakao.i.appserver.AppClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

@Suppress("MemberVisibilityCanBePrivate")
object GlobalProgressDialogController {

    /**
     * Number of calls in flight; only increase and decrease change it.
     */
    private val apiCallCount = AtomicInteger(0)
    private var registered = false

    internal var activeActivity: SafeActivity? = null

    class SafeActivity(activity: Activity) {
        val activityRef = WeakReference(activity)
        var dialog: Dialog? = null
        /**
         * Handle of a show posted from a background thread, kept so a dismiss can cancel it before
         * it runs.
         */
        var pendingProgress: Disposable = Disposables.disposed()

        fun isMainThread() = Looper.getMainLooper().thread == Thread.currentThread()

        fun showProgressDialog() {
            activityRef.get()?.let { act ->
                if (isMainThread()) {
                    // A show queued from a background thread may run after the count went back to
                    // zero or after another show, so both are checked first.
                    if (dialog != null || GlobalProgressDialogController.apiCallCount.get() == 0) return@let
                    val progress = Dialog(act).apply {
                        // transparent, undimmed window without a title bar
                        window?.let {
                            it.requestFeature(Window.FEATURE_NO_TITLE)
                            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                            it.setBackgroundDrawableResource(android.R.color.transparent)
                        }
                        setContentView(R.layout.progress)
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                    }
                    // A BadTokenException, thrown when the activity window is no longer valid, is
                    // swallowed and dialog stays null.
                    try {
                        progress.show()
                        dialog = progress
                    } catch (ignore: WindowManager.BadTokenException) {
                    }
                } else {
                    pendingProgress = AndroidSchedulers.mainThread().scheduleDirect { showProgressDialog() }
                }
            }
        }

        fun dismissProgressDialog() {
            // Cancelling a queued show first keeps the dialog from appearing after this dismissal
            // has run.
            if (!pendingProgress.isDisposed) {
                pendingProgress.dispose()
            }
            activityRef.get()?.let { act ->
                if (isMainThread()) {
                    dialog?.dismiss()
                    dialog = null
                } else act.runOnUiThread(this::dismissProgressDialog)
            }
        }
    }

    /**
     * Dismisses the tracked activity's dialog and forgets that activity; the counter is left as
     * is, so a newly tracked activity shows nothing until the count rises from zero again.
     */
    internal fun cleanUp() {
        activeActivity?.run {
            dismissProgressDialog()
            activeActivity = null
        }
    }

    fun decrease() {
        if (registered) {
            // Only the call that brings the count back to zero dismisses the dialog.
            if (apiCallCount.decrementAndGet() == 0) {
                activeActivity?.dismissProgressDialog()
            }
        }
    }

    fun increase() {
        if (registered) {
            // Only the first of overlapping calls shows the dialog: with two calls the count goes
            // 0 to 1 to 2, and the second increase does nothing.
            if (apiCallCount.getAndIncrement() == 0) {
                activeActivity?.showProgressDialog()
            }
        }
    }

    fun register(app: Application) {
        registered = true

        AppClient.setDefaultActions({ increase() }, { decrease() })

        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                cleanUp()
                activeActivity = SafeActivity(activity) // unconditionally override
            }

            override fun onActivityStarted(activity: Activity) {
                // Starting or resuming an activity other than the tracked one moves tracking to
                // it.
                if (activity != activeActivity?.activityRef?.get()) {
                    cleanUp()
                    activeActivity = SafeActivity(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (activity != activeActivity?.activityRef?.get()) {
                    cleanUp()
                    activeActivity = SafeActivity(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                // Only pausing or stopping the tracked activity drops it, so late events from an
                // outgoing activity after another took over are ignored.
                if (activity == activeActivity?.activityRef?.get()) {
                    cleanUp()
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity == activeActivity?.activityRef?.get()) {
                    cleanUp()
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                // nothing
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                // nothing
            }

        })
    }
}
