/*
 * Runs background work that registers the Firebase messaging token with the app server once.
 * createWork first reads a TOKEN_SYNCED flag from the Favor store and succeeds at once if it is
 * set. Otherwise, if MessagingService reports a usable account, it fetches the token through
 * getInstanceId and sends it with registerPushToken. It stores the flag as true on success and
 * false on failure.
 */
package com.kakao.i.connect

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.google.firebase.messaging.FirebaseMessaging
import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.connect.api.firebase.MessagingService
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class FcmWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {

    companion object {
        /**
         * Wraps the asynchronous Firebase token task in a Single; an unsuccessful task or a null
         * result errors with WorkFailedException.
         */
        fun getInstanceId(): Single<String> =
                Single.create { emitter ->
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (task.isSuccessful && task.result != null) emitter.onSuccess(task.result!!)
                        else emitter.onError(WorkFailedException())
                    }
                }
    }

    override fun createWork(): Single<Result> {
        Timber.tag("WorkerCreator").d("${javaClass.simpleName} started")

        return Single.create { emitter ->
            if (KakaoI.getSuite().favor.get("TOKEN_SYNCED", false)) {
                emitter.onSuccess(Result.success())
            } else {
                // Without a valid account state the work fails without writing the flag, so a
                // later run checks again.
                if (!MessagingService.checkAccountState()) {
                    emitter.onSuccess(Result.failure())
                } else getInstanceId().flatMap { api.registerPushToken(it) }.subscribeBy(
                        onError = {
                            KakaoI.getSuite().favor.set("TOKEN_SYNCED", false)
                            emitter.onSuccess(Result.failure())
                        },
                        onSuccess = {
                            KakaoI.getSuite().favor.set("TOKEN_SYNCED", true)
                            emitter.onSuccess(Result.success())
                        }
                )
            }
        }
    }
}
