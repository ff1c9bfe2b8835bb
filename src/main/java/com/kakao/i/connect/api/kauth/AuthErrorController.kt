/*
 * Turns authentication errors submitted from anywhere in the app into one blocking dialog over the
 * current screen. Errors go into a shared companion PublishSubject. A subscribed controller keeps
 * only AuthError and CustomAuthError, lets at most one through per 30 seconds, and in accept picks
 * a session-expired or a temporary-error dialog. The dialog's activity comes from lifecycle
 * callbacks installed by register, so register must be called before any dialog can appear.
 * Confirming either dialog restarts MainActivity in a fresh task.
 */
package com.kakao.i.connect.api.kauth

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import io.reactivex.schedulers.Schedulers
import com.kakao.i.KakaoI
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.main.MainActivity
import com.kakao.i.connect.main.ResultActivity
import com.kakao.i.connect.main.VoiceAgentActivity
import com.kakao.i.connect.main.player.MediaPlayerActivity
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

@Suppress("TooManyFunctions")
class AuthErrorController : Consumer<Throwable> {

    /**
     * Current subscription to the shared subject; each resubscribe disposes it first, so a
     * controller holds at most one.
     */
    var disposable: Disposable? = null

    var isDialogShowing = AtomicBoolean(false)

    private var activeActivity: Activity? = null

    companion object {
        private const val TAG = "AuthErrorController"

        /**
         * Shared by every controller instance, so submit reaches any controller that has
         * subscribed. A PublishSubject replays nothing, so errors submitted before subscription
         * are lost.
         */
        private val errorSubject = PublishSubject.create<Throwable>()

        @JvmStatic
        fun newInstance() = AuthErrorController()

        @JvmStatic
        fun submit(throwable: Throwable) {
            errorSubject.onNext(throwable)
        }
    }

    // No dialog over voice, player or result screens; the subscription is renewed so later errors still arrive.
    @Synchronized
    private fun availableDialogShow(activity: Activity?): Boolean {
        return if (activity != null && activity !is VoiceAgentActivity && activity !is MediaPlayerActivity &&
            activity !is ResultActivity
        ) {
            true
        } else {
            // Resubscribing only while no dialog is up restarts the 30-second throttle window, so
            // the next matching error is delivered at once instead of waiting out the old window.
            if (!isDialogShowing.get()) subscribeErrorSubject()
            false
        }
    }

    private fun redirectToMainActivity(activity: Activity) {
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to the screen
        // that hit the error.
        val intent = Intent(ConnectApp.appContext, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
    }

    @Synchronized
    private fun showUnauthorizedErrorDialog(activity: Activity?) {
        if (!availableDialogShow(activity)) return

        // Dialogs must be built and shown on the main thread, while accept runs on whatever thread
        // called submit.
        Handler(Looper.getMainLooper()).post {
            isDialogShowing.set(true)
            val dialog = AlertDialog.Builder(activity!!)
                .setMessage(R.string.error_session_expired)
                .setCancelable(false)
                .setOnDismissListener { isDialogShowing.set(false) }
                .setPositiveButton(R.string.confirm) { _, _ ->
                    KakaoI.disposeUserProperties()
                    // The callback only logs; redirectToMainActivity below runs immediately and
                    // does not wait for it.
                    com.kakao.sdk.user.UserApiClient.d.a().i { error: Throwable? ->
                        if (error != null) {
                            Timber.e(error, "logout fail. Tokens are deleted from SDK")
                        } else {
                            Timber.d("logout success. Tokens are deleted from SDK")
                        }
                    }
                    redirectToMainActivity(activity)
                }
            dialog.show()
        }
    }

    @Synchronized
    private fun showUnknownErrorDialog(activity: Activity?) {
        if (!availableDialogShow(activity)) return

        Handler(Looper.getMainLooper()).post {
            isDialogShowing.set(true)
            val dialog = AlertDialog.Builder(activity!!)
                .setMessage(R.string.error_temporal)
                .setCancelable(false)
                .setOnDismissListener { isDialogShowing.set(false) }
                .setPositiveButton(R.string.confirm) { _, _ -> redirectToMainActivity(activity) }
            dialog.show()
        }
    }

    @Synchronized
    private fun subscribeErrorSubject() {
        disposable?.dispose()
        // The filter runs before throttleFirst, so other error types never open the 30-second
        // window. For example, AuthErrors at 0 s, 10 s and 31 s: the first is delivered, the
        // second dropped and the third delivered.
        disposable = errorSubject
            .filter { it is AuthError || it is CustomAuthError }
            .throttleFirst(30, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .subscribe(this)
    }

    /**
     * InvalidGrant, Unauthorized and TokenValidationException get the session-expired dialog,
     * Unknown gets the temporary-error dialog, and any other cause is only logged.
     */
    override fun accept(t: Throwable) {
        // Set when a dialog is posted and cleared when it is dismissed; errors arriving meanwhile are ignored.
        if (isDialogShowing.get()) return
        when (t) {
            is AuthError -> {
                Timber.tag(TAG).w(t, "error: %s", t.a())
                when (t.b()) {
                    AuthErrorCause.InvalidGrant,
                    AuthErrorCause.Unauthorized -> showUnauthorizedErrorDialog(activeActivity)
                    AuthErrorCause.Unknown -> showUnknownErrorDialog(activeActivity)
                    else -> Timber.e(t)
                }
            }
            is CustomAuthError -> {
                Timber.tag(TAG).w(t, "error: %s", t.msg)
                when (t) {
                    is CustomAuthError.TokenValidationException -> showUnauthorizedErrorDialog(activeActivity)
                    else -> Timber.e(t)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun register(app: Application) {
        subscribeErrorSubject()
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                activeActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                // Clearing on pause leaves the target null until the next start or resume, so an
                // error arriving in that gap is not shown and only triggers a resubscribe.
                if (activeActivity != null) activeActivity = null
            }

            override fun onActivityResumed(activity: Activity) {
                // Keeps an existing target and fills an empty one only, such as the screen resumed
                // after another was paused.
                activeActivity = activeActivity ?: activity
            }

            override fun onActivityStarted(activity: Activity) {
                activeActivity = activeActivity ?: activity
            }

            override fun onActivityDestroyed(activity: Activity) {
                // A dialog left on a destroyed activity never reports its dismissal.
                isDialogShowing.set(false)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
            }
        })
    }
}
