/*
 * Receives Firebase push messages, drops repeats, parses the "message" field as JSON into
 * NotificationData and posts an Android notification chosen by the authority of its scheme URL.
 * Control runs onMessageReceived → MessageProcessor.executeNotification → process, which launches
 * a coroutine that picks channel, id and extra behaviour, then → notify, which checks settings and
 * login, loads images off the main thread and posts on the main thread. The companion's payload
 * cache and MessageProcessor's summary flag are static state, so they are shared by every message
 * the process receives. onNewToken separately registers a refreshed token and records in the
 * TOKEN_SYNCED setting whether that succeeded.
 */
package com.kakao.i.connect.api.firebase

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.LruCache
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.FindMyPhoneController
import com.kakao.i.connect.R
import com.kakao.i.connect.main.MainActivity
import com.kakao.i.connect.main.dictation.data.DictationManager
import com.kakao.i.connect.main.dictation.data.database.DictationType
import com.kakao.i.connect.main.dictation.service.DictationRequestWorker
import com.kakao.i.connect.main.dictation.ui.DictationMainActivity
import com.kakao.i.connect.util.extension.getUriForResource
import com.kakao.i.util.StringUtils
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.kakao.sdk.auth.TokenManagerProvider
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class MessagingService : FirebaseMessagingService() {

    companion object {
        private const val DICTATION_NOTI_GROUP_KEY =
            "com.kakao.i.connect.DICTATION_RESULT"
        /**
         * Fixed id for the one group summary, so posting it again replaces it rather than adding
         * another.
         */
        private const val DICTATION_NOTI_SUMMARY_ID = 13581
        // Recently received message payloads, used to drop duplicate deliveries
        private val traces = LruCache<Map<String, String>, Unit>(5)

        /**
         * Shared by the general, "kongsuni" and "minilink" cases, so a newer one of these replaces
         * the one already shown.
         */
        const val GENERAL_NOTIFY_ID = 13579
        const val FIND_MY_PHONE_NOTIFY_ID = 13580

        /**
         * LruCache.put returns the previous value for the key, so a non-null result means an equal
         * data map was seen among the last five and the message is a repeat. The map is marked in
         * the same call, so its first delivery returns false and is processed.
         */
        private fun checkReceivedAndMark(remoteMessage: RemoteMessage): Boolean {
            return traces.put(remoteMessage.data, Unit) != null
        }

        /**
         * True only when the access token and AIID are non-blank and the app user id is non-zero.
         */
        fun checkAccountState(): Boolean {
            return StringUtils.isNotBlank(KakaoI.getAccessToken()) &&
                StringUtils.isNotBlank(KakaoI.getAIID()) &&
                KakaoI.getAppUserId() != 0L
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.i("onMessageReceived")
        if (checkReceivedAndMark(remoteMessage)) {
            return
        }
        // Payloads without a "message" entry are ignored; the entry is expected to hold the JSON
        // for NotificationData.
        remoteMessage.data["message"]?.let { message ->
            MessageProcessor.executeNotification(this, message)
        }
    }

    override fun onNewToken(newToken: String) {
        // Cleared before the request so the flag stays false if the account checks fail or the
        // call never succeeds.
        KakaoI.getSuite().favor["TOKEN_SYNCED"] = false
        if (checkAccountState()) {
            // Registration gives up after 10 seconds; the timeout goes to the error handler and
            // leaves the flag false.
            api.registerPushToken(newToken).timeout(10, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({
                    KakaoI.getSuite().favor["TOKEN_SYNCED"] = true
                }, { _ ->
                    KakaoI.getSuite().favor["TOKEN_SYNCED"] = false
                })
        }
    }

    object MessageProcessor : CoroutineScope {
        /**
         * SupervisorJob keeps one failed notification coroutine from cancelling the scope and
         * later messages.
         */
        override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()

        /**
         * Set once the summary is posted and never cleared here, so at most one summary is created
         * per process.
         */
        internal var isDictationSummaryExist = false

        internal fun createDictationSummary(context: Context, data: NotificationData) {
            isDictationSummaryExist = true
            val notification = NotificationCompat.Builder(context, "dictation")
                .setSmallIcon(R.drawable.notiicon_heykakao)
                .setContentTitle(data.title)
                .setContentText(data.message)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setGroup(DICTATION_NOTI_GROUP_KEY)
                .setGroupSummary(true)
                .setStyle(NotificationCompat.InboxStyle())
                .setAutoCancel(true)
                .build()
            // Dictation notifications carry the same group key, so they are bundled beneath this
            // summary.
            NotificationManagerCompat.from(context).notify(DICTATION_NOTI_SUMMARY_ID, notification)
        }

        /**
         * Same account checks as checkAccountState, plus the TokenManagerProvider chain must be non-null.
         */
        internal fun isNotificationEnabled(): Boolean {
            val isLogin = TokenManagerProvider.c.a().b().b() != null &&
                StringUtils.isNotBlank(KakaoI.getAccessToken()) &&
                StringUtils.isNotBlank(KakaoI.getAIID()) &&
                KakaoI.getAppUserId() != 0L
            // ENABLE_FCM_PUSH defaults to true when unset; both the setting and the login checks
            // must pass.
            return KakaoI.getSuite().favor.get("ENABLE_FCM_PUSH", true) && isLogin
        }

        internal suspend fun notify(
            context: Context,
            data: NotificationData,
            notifyId: Int,
            condition: () -> Boolean = { true },
            builderMod: NotificationCompat.Builder.() -> Unit = {},
            notificationMod: Notification.() -> Unit = {}
        ) = withContext(Dispatchers.Default) {
            // Every notification first passes the global gate, then the caller's extra condition,
            // which defaults to true.
            if (!isNotificationEnabled() || !condition.invoke()) {
                return@withContext
            }

            // Picasso's get() loads synchronously, which is why this runs on Dispatchers.Default;
            // a failed load becomes null and the notification is shown without that image.
            val bigIcon = if (StringUtils.isNotBlank(data.bigImage)) {
                runCatching { Picasso.get().load(data.bigImage).get() }.getOrNull()
            } else {
                null
            }
            val largeIcon = if (StringUtils.isNotBlank(data.smallImage)) {
                runCatching { Picasso.get().load(data.smallImage).get() }.getOrNull()
            } else {
                null
            }

            val intent =
                MainActivity.newIntent(context).apply {
                    // A null schemeUrl falls back to the fixed open URI so the activity is still
                    // started.
                    this.data = Uri.parse((data.schemeUrl ?: "exampleapp://open"))
                }

            val notiBuilder = NotificationCompat.Builder(context, "default")
                .setSmallIcon(R.drawable.notiicon_heykakao)
                .setContentTitle(data.title)
                .setContentText(data.message)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        } else {
                            PendingIntent.FLAG_UPDATE_CURRENT
                        }
                    )
                )
                .setLargeIcon(largeIcon)
                .setAutoCancel(true)
                .setStyle(
                    NotificationCompat.BigTextStyle().bigText(data.message)
                )
            // The picture style replaces the big-text style only when the big image loaded.
            if (bigIcon != null) {
                notiBuilder.setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bigIcon)
                        .bigLargeIcon(largeIcon)
                        .setBigContentTitle(data.title)
                        .setSummaryText(data.message)
                )
            }

            // Exceptions from the caller's changes are swallowed, so setters after a throwing call
            // are skipped but the notification is still posted.
            try {
                notiBuilder.builderMod()
            } catch (e: Exception) {
            }

            val notification = notiBuilder.build()
            // The posted Notification is changed and posted on the main thread; notificationMod
            // edits the built object, for flags the builder does not set.
            withContext(Dispatchers.Main) {
                try {
                    notification.notificationMod()
                } catch (e: Exception) {
                }
                NotificationManagerCompat.from(context).notify(notifyId, notification)
            }
        }

        private fun process(
            context: Context,
            data: NotificationData
        ) = launch {
            // A null schemeUrl gives an empty URI whose authority is null, which reaches the else
            // branch.
            val uri = Uri.parse(data.schemeUrl.orEmpty())
            // CANCEL_CURRENT drops any earlier PendingIntent with the same identity, so each
            // intent built below starts fresh.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT
            }
            when (uri.authority) {
                "kongsuni",
                "minilink" -> {
                    // Also gated by ENABLE_REMOTE_BATTERY, which defaults to true.
                    notify(
                        context, data, GENERAL_NOTIFY_ID,
                        condition = {
                            KakaoI.getSuite().favor.get("ENABLE_REMOTE_BATTERY", true)
                        },
                        builderMod = { setChannelId("default") }
                    )
                }
                "dictation" -> {
                    val dictationMgr =
                        DictationManager.getInstance(context)

                    // The dictation id is taken from the title between the "." and "}" markers;
                    // without it the coroutine ends with no notification.
                    val lauId = StringUtils.substringBetween(data.title, ".", "}") ?: return@launch

                    val type = dictationMgr.getDictationType(lauId)
                    // An id unknown to the manager ends the coroutine before any work is queued.
                    val dictationTitle = dictationMgr.getDictationTitle(lauId) ?: return@launch
                    data.apply {
                        // The text after the first "}" is kept and prefixed with the stored title;
                        // e.g. a stored title "Meeting" and remaining text " done" give "Meeting
                        // done". If the title has no "}", substringAfter returns the whole title.
                        title = dictationTitle + title?.substringAfter('}').orEmpty()
                    }

                    val inputData = Data.Builder()
                        .put("KEY_DICTATION_ID", lauId)
                        .build()
                    val dictationWorkRequest =
                        OneTimeWorkRequestBuilder<DictationRequestWorker>()
                            .setInputData(inputData)
                            .build()
                    // Queued for every dictation message with a known id, whether or not a
                    // notification is shown below.
                    WorkManager.getInstance(context).enqueue(dictationWorkRequest)

                    val dictationIntent =
                        DictationMainActivity.newIntent(
                            context,
                            fromNotification = true
                        )
                            .setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            )

                    // Mirrors the gates notify will apply, so a summary is not posted when its
                    // child would be suppressed.
                    if (!isDictationSummaryExist && type == DictationType.UPLOAD && isNotificationEnabled()) {
                        createDictationSummary(context, data)
                    }
                    // Uptime modulo Int.MAX_VALUE fits an Int; e.g. 3,000,000,000 ms gives
                    // 852,516,353. Distinct ids keep dictation notifications from replacing each
                    // other.
                    val notifyId = (SystemClock.uptimeMillis() % Int.MAX_VALUE).toInt()
                    // Only uploads are shown; other types stop at the condition.
                    notify(
                        context, data, notifyId,
                        condition = {
                            type == DictationType.UPLOAD
                        },
                        builderMod = {
                            setChannelId("dictation")
                                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                                .setPriority(NotificationCompat.PRIORITY_LOW)
                                .setContentIntent(
                                    PendingIntent.getActivity(
                                        context,
                                        notifyId,
                                        dictationIntent,
                                        flag
                                    )
                                )
                                .setGroup(DICTATION_NOTI_GROUP_KEY)
                        }
                    )
                }
                "findmyphone" -> {
                    // Gated by ENABLE_FIND_MY_PHONE, which defaults to true.
                    notify(
                        context, data, FIND_MY_PHONE_NOTIFY_ID,
                        condition = {
                            KakaoI.getSuite().favor.get("ENABLE_FIND_MY_PHONE", true)
                        },
                        builderMod = {
                            setChannelId("find_my_phone_v2")
                                .setSound(ConnectApp.appContext.getUriForResource(R.raw.findmyphone))
                                .setVibrate(longArrayOf(0, 2500, 500))
                                .setDeleteIntent(
                                    PendingIntent.getBroadcast(
                                        ConnectApp.appContext,
                                        0,
                                        Intent(FindMyPhoneController.ACTION_DELETE),
                                        flag
                                    )
                                )
                            FindMyPhoneController.startFind(this)
                        },
                        notificationMod = {
                            flags = flags or Notification.FLAG_INSISTENT
                        }
                    )
                }
                else -> {
                    // Any other or missing authority uses the default channel and only the global
                    // gate.
                    notify(
                        context, data, GENERAL_NOTIFY_ID,
                        builderMod = { setChannelId("default") }
                    )
                }
            }
        }

        /**
         * Parse errors are caught and logged; a null result from Gson is skipped. process returns
         * at once after launching its coroutine.
         */
        fun executeNotification(context: Context, message: String) {
            try {
                val data = Gson().fromJson(message, NotificationData::class.java)
                data?.let {
                    process(context, it)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
