/*
 * Turns app-server API errors published on AppClient.errorSubject into per-code UI reactions on
 * the activity currently in front. register hooks activity lifecycle callbacks so
 * onActivityChanged keeps that activity in a weak reference, subscribing to the error stream while
 * one is present and clearing the subscriptions when it pauses. Each error whose code has a
 * handler is marked handled. Every error then flows through two streams: one drops repeats of the
 * same code, the other passes at most one error per 500 ms. processUi runs, on the main thread,
 * the handler matching both the code and that stream's group.
 */
package com.kakao.i.connect.api.appserver

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.firebase.installations.FirebaseInstallations
import com.kakao.i.KakaoI
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.AppClient
import com.kakao.i.appserver.api
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.main.MainActivity
import com.kakao.i.connect.main.SplashActivity
import com.kakao.i.connect.util.AppUtils
import com.kakao.i.connect.util.CommonUtils
import com.kakao.sdk.user.UserApiClient
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import timber.log.Timber

object AppServerErrorController {
    private const val TAG = "AppServerErrorCtrl"
    private const val timeThrottleGroup = "timeThrottleGroup"
    private const val distinctCodeGroup = "distinctCodeGroup"

    private val disposables = CompositeDisposable()
    /**
     * Held weakly so the singleton does not keep a finished activity alive; null after a pause
     * until the next create, start or resume.
     */
    private var activityRef: WeakReference<Activity>? = null


    internal fun onActivityChanged(activity: Activity?) {
        if (activity == null) {
            activityRef = null
            unsubscribeErrorSubject()
        } else if (activity != activityRef?.get()) {
            activityRef = WeakReference(activity)
            resubscribeErrorSubject()
        }
    }

    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(object: Application.ActivityLifecycleCallbacks {
            // Errors emitted between this pause and the next start or resume are not observed by
            // these subscriptions.
            override fun onActivityPaused(activity: Activity) {
                onActivityChanged(null)
            }

            override fun onActivityResumed(activity: Activity) {
                onActivityChanged(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                onActivityChanged(activity)
            }

            override fun onActivityDestroyed(activity: Activity) { }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }
            override fun onActivityStopped(activity: Activity) { }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { onActivityChanged(activity) }
        })
    }

    internal fun processUi(e: ApiException, groupName: String) {
        // The activity is captured now, and the scheduled action uses it even if the reference is
        // cleared before it runs.
        val activity = activityRef?.get() ?: return
        // Each code sits in a single group, so the same error arriving through the other group's
        // stream finds no handler and stops here. For example, a 403 coming through the throttle
        // stream returns, while through the distinct stream it shows the dialog.
        val handler = errorHandlers.firstOrNull {
            it.code == e.code && it.groupName == groupName
        } ?: return

        Timber.tag(TAG).w("process error: $e")
        AndroidSchedulers.mainThread().scheduleDirect {
            try {
                handler.action(activity)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    // Known error codes are marked handled; the UI is notified once per code change
    // (distinct group) or at most every 500 ms (throttle group).
    private fun resubscribeErrorSubject() {
        // Clearing first disposes the previous subscriptions, so each error reaches each stream
        // once. This also resets the distinct-code memory, so a repeated code can fire again after
        // an activity switch.
        disposables.clear()

        AppClient.errorSubject.filter { errorCodeList.contains(it.code) }
            .subscribe { it.setHandled() }
            .addTo(disposables)

        // Only the code is compared with the previous error: codes 403, 403, 500, 403 pass as 403,
        // 500, 403.
        AppClient.errorSubject.distinctUntilChanged { t1, t2 -> t1.code == t2.code }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { processUi(it, distinctCodeGroup) }.addTo(disposables)

        // The first error opens a 500 ms window and later ones inside it are dropped: errors at 0,
        // 200 and 600 ms pass at 0 and 600.
        AppClient.errorSubject.throttleFirst(
            500, TimeUnit.MILLISECONDS
        ).subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { processUi(it, timeThrottleGroup) }.addTo(disposables)
    }

    private fun unsubscribeErrorSubject() {
        disposables.clear()
    }

    internal val errorHandlers: List<AppServerUIErrorHandler> = listOf(
        AppServerUIErrorHandler(
            500, timeThrottleGroup,
        ) {
            Toast.makeText(it, R.string.error_temporal, Toast.LENGTH_LONG).show()
        },
        AppServerUIErrorHandler(
            403, distinctCodeGroup
        ) {
            // User properties are cleared and the SDK logout runs before the dialog appears. The
            // dialog cannot be cancelled, so the only way out is confirming the restart.
            KakaoI.disposeUserProperties()
            UserApiClient.instance.logout { e ->
                if (e != null) Timber.e(e, "logout fail. Tokens are deleted from SDK")
                else Timber.d("logout success. Tokens are deleted from SDK")
            }
            AlertDialog.Builder(it, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(R.string.error_session_expired).setCancelable(false)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    AppUtils.restartApp(it)
                }.show()
        },
        AppServerUIErrorHandler(
            503, distinctCodeGroup
        ) {
            AlertDialog.Builder(it, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(R.string.error_server_maintenance).setCancelable(false)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    Timber.d("close")
                }.show()
        },
        AppServerUIErrorHandler(
            481, distinctCodeGroup
        ) {
            AlertDialog.Builder(it, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(R.string.error_update_needed).setCancelable(false)
                .setPositiveButton(R.string.do_update) { _, _ ->
                    it.startActivity(CommonUtils.getMarketIntent(it))
                    // Only SplashActivity finishes after the store opens; any other activity stays
                    // on the back stack.
                    if (it is SplashActivity) it.finish()
                }.show()
        },
        AppServerUIErrorHandler(
            482, distinctCodeGroup
        ) {
            // Any activity other than MainActivity triggers a full app restart.
            if (it !is MainActivity) {
                AppUtils.restartApp(it)
            }
        },
        AppServerUIErrorHandler(
            483, distinctCodeGroup
        ) {
            KakaoI.disposeUserProperties()
            UserApiClient.instance.logout { e ->
                if (e != null) Timber.e(e, "logout fail. Tokens are deleted from SDK")
                else Timber.d("logout success. Tokens are deleted from SDK")
            }
            AlertDialog.Builder(it, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(R.string.error_need_register).setCancelable(false)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    val intent = Intent(ConnectApp.appContext, MainActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so MainActivity
                    // becomes the only activity in the task.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    it.startActivity(intent)
                }.show()
        },
        AppServerUIErrorHandler(
            484, timeThrottleGroup
        ) {
            Toast.makeText(it, R.string.error_device_not_found, Toast.LENGTH_LONG).show()
        },
        AppServerUIErrorHandler(
            485, distinctCodeGroup
        ) {
            AlertDialog.Builder(it, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(R.string.error_temporal).setCancelable(false)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    api.addInstance().map { instance ->
                        KakaoI.suite.favor["REG_APP_ID"] = instance.idNumber
                        // The numeric id is stored in favor, and the string id is passed on to
                        // setAIID.
                        instance.idString
                    }.flatMap {
                        Single.fromCallable {
                            KakaoI.setAIID(it)
                            // A failed Firebase delete becomes false so the chain still succeeds.
                            // The error toast therefore appears only when addInstance, the mapping
                            // or setAIID fails.
                            try {
                                FirebaseInstallations.getInstance().delete()
                                true
                            } catch (e: Exception) {
                                false
                            }
                        }
                    }.subscribe(
                        { Timber.d("OK") },
                        { _ -> Toast.makeText(it, R.string.error_temporal, Toast.LENGTH_LONG).show() }
                    )
                }
                .show()
        },
    )

    /**
     * Holds every code that has a handler. The first subscription uses it to mark those errors
     * handled whether or not a UI reaction follows.
     */
    internal val errorCodeList: Set<Int> by lazy {
        hashSetOf<Int>().apply {
            errorHandlers.forEach {
                add(it.code)
            }
        }
    }

    /**
     * groupName chooses which stream, distinct-code or throttled, can trigger this action.
     */
    data class AppServerUIErrorHandler(
        val code: Int, val groupName: String, val action: (Activity) -> Unit
    )

}
