/*
 * Runs a "find my phone" alert. Callers push start and stop conditions into a static subject, and
 * three subscriptions set up by register react to them. A start arms a 60-second timer, saves the
 * current ringer mode and notification volume, and raises the notification stream to its maximum.
 * When the timer fires, the notification is reposted silent and auto-cancelling, and the saved
 * audio settings come back. A stop with no builder is sent whenever any activity is created,
 * started or resumed; it cancels the timer, restores audio and removes the notification. register
 * must run before events arrive, because the subject keeps no history.
 */
package com.kakao.i.connect

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class FindMyPhoneController {

    /**
     * Pending auto-stop; a new start replaces it.
     */
    private var timer: Disposable? = null
    /**
     * -1 means nothing is saved. Both fields act as sentinels for captureVolume and
     * tryRestoreVolume.
     */
    private var lastRingerMode = -1
    private var lastStreamVolume = -1

    /**
     * On M and later, this returns true only when no interruption filter is active, or when the
     * manager is unavailable. The platform may refuse ringer-mode changes while Do Not Disturb is
     * on.
     */
    private fun canChangeRingerMode(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager == null || notificationManager.currentInterruptionFilter == NotificationManager.INTERRUPTION_FILTER_ALL
        } else {
            true
        }
    }

    private fun captureVolume() {
        // Skips the capture while an earlier capture is still unrestored, so a repeated start
        // cannot overwrite the user's original settings with the maximized ones.
        if (lastRingerMode != -1 || lastStreamVolume != -1) {
            return
        }
        with(ConnectApp.appContext) {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            // If no AudioManager is available, both fields stay -1 and a later restore does
            // nothing.
            lastRingerMode = audioManager?.ringerMode ?: lastRingerMode
            lastStreamVolume = audioManager?.getStreamVolume(AudioManager.STREAM_NOTIFICATION) ?: lastStreamVolume
        }
    }

    private fun disposeTimer() {
        // The field is cleared only after a live disposal; an already-disposed reference stays in
        // place.
        timer?.apply {
            if (!isDisposed) {
                dispose()
                timer = null
            }
        }
    }

    private fun tryMaximizeVolume() {
        try {
            with(ConnectApp.appContext) {
                val audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                if (audioManager != null && canChangeRingerMode(this)) {
                    audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
                    // Flags of 0 mean no volume UI is shown.
                    audioManager.setStreamVolume(
                            AudioManager.STREAM_NOTIFICATION,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION),
                            0
                    )
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private fun tryRestoreVolume() {
        try {
            with(ConnectApp.appContext) {
                val audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                // Restores only when both values were captured. Resetting them afterwards lets the
                // next start capture fresh settings.
                if (audioManager != null && lastRingerMode != -1 && lastStreamVolume != -1 && canChangeRingerMode(this)) {
                    audioManager.ringerMode = lastRingerMode
                    audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, lastStreamVolume, 0)
                    lastRingerMode = -1
                    lastStreamVolume = -1
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun register(app: Application) {
        // Here subscribeOn only affects subscription. Events run on whichever thread calls onNext,
        // and the timer's auto-stop runs on RxJava's computation scheduler.
        findSubject.subscribeOn(AndroidSchedulers.mainThread())
                .filter { it.find && it.builder != null }
                .subscribe { condition ->
                    disposeTimer()
                    // Example: startFind at 0s and again at 30s disposes the first timer, so the
                    // auto-stop fires at 90s.
                    timer = Observable.timer(60, TimeUnit.SECONDS)
                            .subscribe { stopFindAfterDuration(condition.builder!!) }
                    captureVolume()
                    tryMaximizeVolume()
                    Timber.d("notification started")
                }
        findSubject.subscribeOn(AndroidSchedulers.mainThread())
                .filter { !it.find && it.builder != null }
                .subscribe { condition ->
                    val builder = condition.builder!!
                    // The repost drops vibration and sound, and auto-cancel lets a tap dismiss it.
                    builder.setVibrate(null)

                    builder.setSound(null)
                    builder.setAutoCancel(true)
                    tryRestoreVolume()

                    // Cancelling first makes the notification get posted anew rather than updated
                    // in place.
                    ConnectApp.appContext.let {
                        val notificationManager = NotificationManagerCompat.from(it)
                        notificationManager.cancel(FIND_MY_PHONE_ID)
                    }

                    app.let {
                        val notificationManager = NotificationManagerCompat.from(it)
                        notificationManager.notify(FIND_MY_PHONE_ID, builder.build())
                    }
                    Timber.d("notification replayed")
                }
        // An explicit stop has no builder, so nothing is reposted.
        findSubject.subscribeOn(AndroidSchedulers.mainThread())
                .filter { !it.find && it.builder == null }
                .subscribe {
                    disposeTimer()
                    tryRestoreVolume()

                    ConnectApp.appContext.let {
                        val notificationManager = NotificationManagerCompat.from(it)
                        notificationManager.cancel(FIND_MY_PHONE_ID)
                    }
                    Timber.d("notification stopped")
                }

        // Any activity coming to the foreground counts as the phone being found.
        application@ app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) = stopFind()

            override fun onActivityStarted(activity: Activity) = stopFind()

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = stopFind()
        })
    }

    /**
     * The builder is kept so this event reaches the replay subscription rather than the cancel
     * one.
     */
    private fun stopFindAfterDuration(builder: NotificationCompat.Builder) = findSubject.onNext(Condition(false, builder))

    // find = false with a builder replays the notification; without one it is cancelled
    private class Condition(val find: Boolean, val builder: NotificationCompat.Builder?)

    companion object {

        // The same ID is used for both cancel and notify, so they address one notification.
        private const val FIND_MY_PHONE_ID = 13580

        @JvmStatic
        fun newInstance(): FindMyPhoneController = FindMyPhoneController()

        const val ACTION_DELETE = "ACTION_DELETE"

        // The subject is shared by all instances, and each registered instance adds its own three
        // subscriptions. Events sent before register are lost.
        private val findSubject: PublishSubject<Condition> = PublishSubject.create()

        // The builder is non-null here, so the start filter always passes.
        fun startFind(builder: NotificationCompat.Builder) {
            findSubject.onNext(Condition(true, builder))
        }

        fun stopFind() {
            findSubject.onNext(Condition(false, null))
        }
    }
}
