/*
 * Turns KakaoException errors published on a shared subject into a blocking dialog on the current
 * activity. When the user confirms, the dialog restarts MainActivity in a fresh task.
 * registerLifecycle must be called first. It subscribes this controller to errorSubject and tracks
 * the current activity through lifecycle callbacks, and without it no error reaches accept and no
 * activity is known. accept picks a handler by error type and posts it to the main thread inside
 * AcceptRunnable. Both handlers build the same non-cancelable dialog, but the session-expired one
 * also clears user properties and closes the session before restarting.
 */
package com.kakao.i.connect.api.kauth

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.kakao.auth.Session
import com.kakao.i.KakaoI
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.main.MainActivity
import com.kakao.util.exception.KakaoException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * KakaoSdk가 발생하는 에러의 ErrorType AUTHORIZATION_FAILED, UNSPECIFIED_ERROR별로 처리해줌
 * - AUTHORIZATION_FAILED: 인증 실패, 세션 만료 일 수 있음.
 * - UNSPECIFIED_ERROR: 일시적인 오류 안내 후 메인 화면으로 이동
 */
class KakaoSdkErrorController : Consumer<Throwable> {
    /**
     * Each handled error type maps to its dialog handler. Any other KakaoException type is logged
     * but shows no dialog.
     */
    private val errorActions: Map<KakaoException.ErrorType, Consumer<Activity>> = mapOf(
        KakaoException.ErrorType.AUTHORIZATION_FAILED to SessionExpiredHandler,
        KakaoException.ErrorType.UNSPECIFIED_ERROR to TemporalErrorHandler
    )
    /**
     * This is the activity the dialog is attached to. The lifecycle callbacks set it and clear it
     * on pause, so an error that arrives while it is null is only logged.
     */
    private var activity: Activity? = null

    companion object {
        /**
         * Other code publishes errors here. A PublishSubject delivers only items emitted after a
         * subscriber is attached, so errors pushed before registerLifecycle runs are never
         * handled.
         */
        val errorSubject = PublishSubject.create<Throwable>()!!

        fun newInstance() = KakaoSdkErrorController()
    }

    /**
     * Throwables that are not KakaoException are dropped without logging. Dialogs must be built on
     * the main thread, and this method may run on whichever thread publishes to the subject, so
     * the handler call is posted to the main thread.
     */
    override fun accept(throwable: Throwable) {
        (throwable as? KakaoException)?.run {
            Timber.tag("KakaoSdkErrorController").e(throwable, "error: %s", errorType.name)
            // The activity is captured now, so the posted runnable uses the activity that was
            // current when the error arrived, even if the field changes before it runs.
            activity?.let { activity ->
                errorActions[errorType]?.let { errorHandler ->
                    AndroidSchedulers.mainThread().scheduleDirect(AcceptRunnable(errorHandler, activity))
                }
            }
        }
    }

    private object TemporalErrorHandler : Consumer<Activity> {
        private class TemporalErrorClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, i: Int) {
                val mainIntent = Intent(ConnectApp.appContext, MainActivity::class.java).apply {
                    // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with
                    // FLAG_ACTIVITY_NEW_TASK. Together they remove the existing task, so
                    // MainActivity becomes the only activity.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                activity.startActivity(mainIntent)
            }
        }

        override fun accept(activity: Activity) {
            AlertDialog.Builder(activity).apply {
                setMessage(R.string.error_temporal)
                // The dialog cannot be cancelled, so the only way out is the confirm button, which
                // forces the restart.
                setCancelable(false)
                setPositiveButton(
                    R.string.confirm,
                    TemporalErrorClickListener(
                        activity
                    )
                )
            }.show()
        }
    }

    private object SessionExpiredHandler : Consumer<Activity> {
        private class SessionExpiredClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, i: Int) {
                // User properties and the current session are cleared before MainActivity is
                // launched, so the restarted screen does not see the expired session.
                KakaoI.disposeUserProperties()
                Session.getCurrentSession().close()

                val mainIntent = Intent(ConnectApp.appContext, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                activity.startActivity(mainIntent)
            }
        }

        override fun accept(activity: Activity) {
            AlertDialog.Builder(activity).apply {
                setMessage(R.string.error_session_expired)
                setCancelable(false)
                setPositiveButton(
                    R.string.confirm,
                    SessionExpiredClickListener(
                        activity
                    )
                )
            }.show()
        }
    }

    /**
     * Any exception thrown by a handler while it builds or shows a dialog is logged here, so it
     * does not propagate out of the main-thread task.
     */
    private class AcceptRunnable(
        private val consumer: Consumer<Activity>,
        private val activity: Activity
    ) : Runnable {
        override fun run() {
            try {
                consumer.accept(activity)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun registerLifecycle(app: Application) {
        // Each call adds another subscription and another set of callbacks, so calling this twice
        // would show two dialogs for one error.
        errorSubject.hide().subscribeOn(Schedulers.io()).subscribe(this)
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // A newly created activity always replaces the tracked one, while start and resume
            // only fill an empty slot.
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                this@KakaoSdkErrorController.activity = activity
            }

            override fun onActivityStarted(activity: Activity) {
                this@KakaoSdkErrorController.activity = this@KakaoSdkErrorController.activity ?: activity
            }

            override fun onActivityResumed(activity: Activity) {
                this@KakaoSdkErrorController.activity = this@KakaoSdkErrorController.activity ?: activity
            }

            // Pausing any activity clears the reference. For example, if A pauses and then B is
            // created, started and resumed, the field holds B again.
            override fun onActivityPaused(activity: Activity) {
                if (this@KakaoSdkErrorController.activity != null) {
                    this@KakaoSdkErrorController.activity = null
                }
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }
}
