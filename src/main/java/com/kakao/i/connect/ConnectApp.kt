/*
 * Sets up process-wide services once, when the process starts. First comes crash reporting, Rx
 * error routing, tracking of the resumed activity, notification channels and a broadcast receiver.
 * Then the Kakao SDK and the KakaoI suite are initialised, with CompanionCoreModule supplying the
 * app's own storage, auth, phone-call, media-session, HTTP, template, instruction-handler and
 * speech implementations. Remote-config listeners, analytics, accessory handling and scheme
 * processing are wired up only after KakaoI.init(), because they call KakaoI.getSuite() or
 * getAgent(). State shared across these pieces is kept in appContext, currentActivity,
 * chatbotIconUrl and the module's coroutine scope.
 */
package com.kakao.i.connect

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telecom.TelecomManager
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDexApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.kakao.i.KakaoI
import com.kakao.i.KakaoIAuth
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.Bluetooth
import com.kakao.i.accessory.minilink.MiniLinkCallManager
import com.kakao.i.accessory.minilink.MiniLinkLatestChecker
import com.kakao.i.appserver.AppClient
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.chatbot.Chatbot
import com.kakao.i.chatbot.data.ChatbotProfile
import com.kakao.i.chatbot.data.Mood
import com.kakao.i.connect.accessory.AccessoryService
import com.kakao.i.connect.api.appserver.AppServerAuthenticator
import com.kakao.i.connect.api.appserver.AppServerErrorController
import com.kakao.i.connect.api.appserver.PreAuthVerifyInterceptor
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.connect.api.kauth.AuthErrorController
import com.kakao.i.connect.base.KakaoIActivityDelegate
import com.kakao.i.connect.base.LocationController
import com.kakao.i.connect.main.CallingDialogActivity
import com.kakao.i.connect.main.MainActivity
import com.kakao.i.connect.main.PhoneCallPermissionActivity
import com.kakao.i.connect.main.SchemeProcessor
import com.kakao.i.connect.main.council.ActionManager
import com.kakao.i.connect.main.council.ConnectGeolocationProvider
import com.kakao.i.connect.main.council.ExternalSpeaker
import com.kakao.i.connect.main.council.ExternalSpeakerController
import com.kakao.i.connect.main.council.HeyKakaoPhoneCallManager
import com.kakao.i.connect.service.MusicRecognizer
import com.kakao.i.connect.service.SpeechToTextRecognizer
import com.kakao.i.connect.util.AppConnectionFileTree
import com.kakao.i.connect.util.CommonUtils
import com.kakao.i.connect.util.CurrentPhase
import com.kakao.i.connect.util.MiniLinkFileTree
import com.kakao.i.council.KakaoITemplateManager
import com.kakao.i.council.NoOpPhoneCallManager
import com.kakao.i.council.PhoneCallEventListener
import com.kakao.i.council.PhoneCallManager
import com.kakao.i.council.SpeechRecognizer
import com.kakao.i.council.System
import com.kakao.i.council.TemplateEventProvider
import com.kakao.i.council.TemplateManager
import com.kakao.i.di.Module
import com.kakao.i.ext.call.Contact
import com.kakao.i.http.KakaoIClient
import com.kakao.i.kapi.adapter.KakaoSdkHelper
import com.kakao.i.master.AudioMaster
import com.kakao.i.mediasession.MediaControlOption
import com.kakao.i.mediasession.MediaNotificationPlaybackIcon
import com.kakao.i.mediasession.MediaNotificationProvider
import com.kakao.i.mediasession.IMediaSessionManager
import com.kakao.i.mediasession.MediaSessionManager
import com.kakao.i.message.Header
import com.kakao.i.message.StopCaptureBody
import com.kakao.i.sdk.agent.template.TemplateRenderer
import com.kakao.i.service.Inflow
import com.kakao.i.service.KakaoIAgent
import com.kakao.i.service.Recognition
import com.kakao.i.system.Favor
import com.kakao.i.template.SchemeManager
import com.kakao.i.util.SystemInfo
import com.kakao.i.util.UUIDUtils
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.model.ServerHosts
import com.kakao.sdk.partner.model.a
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.AccessTokenInfo
import com.squareup.picasso.Picasso
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.kakao.sdk.auth.TokenManagerProvider
import timber.log.Timber

/**
 * The Application class; every callback and provider below reaches the process context through
 * appContext or the enclosing instance.
 */
class ConnectApp : MultiDexApplication() {
    companion object {
        const val TAG = "ConnectApp"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        lateinit var appContext: ConnectApp
            private set

        /**
         * Returns null when the key was never stored, so callers can tell "never selected" apart
         * from a stored empty string. It reads the KakaoI favor store, so it only works after
         * KakaoI.init() in onCreate.
         */
        fun loadLastSelectedDevice(): String? {
            return if (KakaoI.getSuite().favor.contains("lastSelectedDevice"))
                KakaoI.getSuite().favor.get("lastSelectedDevice", "") else null
        }

        /**
         * Returns an empty string until storeAdvertisingId has written a value; the SystemInfo
         * provided by CompanionCoreModule reads through this on every access.
         */
        fun loadAdvertisingId(): String = KakaoI.getSuite().favor.get("adid", "")

        fun storeAdvertisingId(value: String) {
            KakaoI.getSuite().favor.set("adid", value)
        }

        /**
         * Process-wide flag starting at false; AtomicBoolean lets threads read and update it
         * without extra locking.
         */
        val isScanned: AtomicBoolean = AtomicBoolean(false)
    }

    /**
     * Filled from the "chatbot" remote config and overwritten on every delivery; it stays null
     * until the first delivery.
     */
    var chatbotIconUrl: String? = null
    /**
     * Holds only an activity that is resumed right now, so callers must handle null while the app
     * is in the background. When activity A opens B, A's pause clears the field before B's resume
     * sets it, so it ends up as B.
     */
    var currentActivity: Activity? = null

    /**
     * Only resume and pause matter here; the other callbacks are empty because currentActivity
     * follows the foreground state alone.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
        }

        override fun onActivityPaused(activity: Activity) {
            currentActivity = null
        }

        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * The order matters: the context and crash/Rx handling come first so later failures are
     * captured, KakaoSdk.init precedes any UserApiClient call, and KakaoI.init must finish before
     * anything calls getSuite() or getAgent().
     */
    override fun onCreate() {
        super.onCreate()

        // Set first, because the receiver, controllers and providers registered below may read
        // appContext as soon as they run.
        appContext = this

        // Crash reports are tagged with a 24-hour-consistent id from UUIDUtils rather than an
        // account id, plus a fixed build-description string.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        FirebaseCrashlytics.getInstance().setUserId(UUIDUtils.get24hourConsistentId(this))
        FirebaseCrashlytics.getInstance().setCustomKey(
            "buildInfo",
            "branch: dev,\ncommit: 61db37c4b,\nbuiltAt: 202603241318,\nbuildType: release"
        )
        // RxJava's default handler passes undeliverable errors to the thread's uncaught-exception
        // handler, which usually ends the process. This routes them to Crashlytics as non-fatal
        // reports instead.
        RxJavaPlugins.setErrorHandler { e -> FirebaseCrashlytics.getInstance().recordException(e) }
        // The main-thread scheduler posts asynchronous messages (the second argument, true), so Rx
        // work on the main thread is not held back behind sync barriers.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { AndroidSchedulers.from(mainLooper, true) }
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // Channels are created before any notification can be posted, such as the accessory error
        // notification below.
        NotificationChannels.initialize(this)
        // Registered early so a delete broadcast is received as soon as the process is up.
        registerFindMyPhone()

        GlobalProgressDialogController.register(this)
        AppServerErrorController.register(this)
        AuthErrorController.newInstance().register(this)
        FindMyPhoneController.newInstance().register(this)
        LocationController.register()

        val phase = CurrentPhase
        // Uses the current phase's app key, scheme and host set. This must run before the
        // UserApiClient call further down.
        KakaoSdk.init(this, phase.appKey, phase.scheme, hosts = ServerHosts.a(phase.kakaoPhase))
        initLogger()

        // The builder collects cache location, media cache limit, headset-mic support and the
        // custom module; nothing takes effect until init() runs at the end of the chain.
        KakaoI.with(this, phase.kakaoIPhase)
            .setDebugEnabled(false)
            .setCacheDir(File(cacheDir, "KakaoICache"))
            .setMediaCacheMaxSize(BuildConfig.MEDIA_CACHE_MAX_SIZE.toLong())
            .supportHeadsetMic(true)
            .module(CompanionCoreModule())
            .init()
        (KakaoI.getSuite().mediaSessionManager as? MediaSessionManager)
            ?.setFinishSessionTimeInMills(19 * 60 * 1000L)
        // Both remote-config listeners are registered before RemoteConfigManager.invalidate() runs
        // on the next lines, so they are already in place when the config is refreshed.
        configureKakaoApps()
        initChatbot()
        RemoteConfigManager.invalidate()

        // The token lookup only runs when KakaoSdkHelper reports that a refresh is needed, and its
        // callback only logs the outcome; startup does not wait for it.
        if (KakaoSdkHelper.needTokenRefresh()) {
            UserApiClient.instance.accessTokenInfo { token: AccessTokenInfo?, throwable: Throwable? ->
                if (throwable != null) {
                    Timber.e("토큰 정보 보기 실패, $throwable")
                } else if (token != null) {
                    val message = "토큰 정보 보기 성공" + "\n회원번호: " + token.id + "\n만료시간: " + token.expiresIn + " 초"
                    Timber.i(message)
                }
            }
        }

        // Must follow KakaoI init, since it adds a listener to KakaoI.getAgent().
        initTiara()

        initAccessoriesManager()

        SchemeProcessor.initialize()
    }

    /**
     * For each app entry in the "kakao-apps" config, a SchemeManager.PackageInfo of scheme, app id
     * and name is registered. A missing config or null app list registers nothing.
     */
    private fun configureKakaoApps() {
        RemoteConfigManager.setOnConfiguredListener("kakao-apps", object : RemoteConfigManager.OnRemoteConfigListener {
            override fun onConfigured(key: String) {
                (RemoteConfigManager.getConfig(key) as RemoteConfigField.KakaoApps?)?.apps?.forEach { app ->
                    val info = SchemeManager.PackageInfo(app.scheme, app.appId, app.name)
                    SchemeManager.addPackageInfo(appContext, info)
                }
            }
        })
    }

    /**
     * Connects AccessoriesManager events to the foreground AccessoryService, the agent's wake-up
     * settings and a user-facing error notification.
     */
    private fun initAccessoriesManager() {
        val context = this
        AccessoriesManager.init(object : AccessoriesManager.Callback {
            // Copies three capability flags onto the agent on every update, so the agent always
            // follows the accessories' latest state.
            override fun onCapabilityUpdated() {
                KakaoI.getAgent().run {
                    wakeupDisabled = AccessoriesManager.isVoiceWakeUpDisabled()
                    isStandaloneWakeUpSound = AccessoriesManager.isStandaloneWakeUpSound()
                    useHfpProfile = AccessoriesManager.isHfpSupported()
                }
            }

            // Any bonded accessory keeps the service running; when the count drops to 0, for
            // example after unpairing the last device, the service is stopped.
            override fun onBondedAccessoriesChanged(numBonded: Int) {
                if (numBonded > 0) {
                    startAccessoryService()
                } else {
                    context.stopService(AccessoryService.newIntent(context))
                }
            }

            // The notification opens the system Bluetooth settings. It uses the fixed id 10, so a
            // repeated error replaces the earlier notification instead of stacking up.
            override fun onClassicIsAbnormal(accessory: AbsAccessory) {
                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                val message = getString(R.string.accessory_connection_error_noti_message, accessory.displayName)
                val notificationBuilder = NotificationCompat.Builder(context, "accessory_connection_v2")
                    .setSmallIcon(R.drawable.notiicon_heykakao)
                    .setContentTitle(getString(R.string.accessory_connection_error_noti_title))
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT.run {
                        // FLAG_IMMUTABLE is added on API 23 and later, where it exists; newer
                        // platforms require a mutability flag on PendingIntents.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            this or PendingIntent.FLAG_IMMUTABLE
                        } else {
                            this
                        }
                    }))
                    .setAutoCancel(true)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                // The notification is silently skipped when the notification permission is not
                // granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    NotificationManagerCompat.from(context).notify(10, notificationBuilder.build())
                }
            }

            override fun onReadyToOperate() {
                startAccessoryService()
            }

            // The recognition intent carries the inflow and the standalone flag, so the service
            // starts straight into voice recognition.
            override fun onWakeupTriggered(inflow: Inflow, isStandaloneWakeup: Boolean) {
                startAccessoryService(
                    AccessoryService.newIntentForRecognition(
                        context,
                        isStandaloneWakeup,
                        inflow
                    )
                )
            }

            // With no intent given, it starts the plain service intent. startForegroundService can
            // throw IllegalStateException, for example when the platform refuses a background
            // start; that is logged so the accessory callback does not crash the process.
            private fun startAccessoryService(intentDuringStart: Intent? = null) {
                try {
                    val intent = intentDuringStart ?: AccessoryService.newIntent(context)
                    ContextCompat.startForegroundService(context, intent)
                } catch (e: IllegalStateException) {
                    Timber.e(e)
                }
            }
        })
        // Checks are tied to MainActivity, which is the activity class the checker is given to
        // open.
        MiniLinkLatestChecker.init(this, MainActivity::class.java)
    }

    /**
     * Applies the "chatbot" remote config to Chatbot each time it is delivered: icon URL, notice,
     * title and the active profile.
     */
    private fun initChatbot() {
        // Captured by the listener, so the notice is added at most once per process even if the
        // config arrives several times.
        val noticeAdded = AtomicBoolean(false)

        RemoteConfigManager.setOnConfiguredListener("chatbot", object : RemoteConfigManager.OnRemoteConfigListener {
            override fun onConfigured(key: String) {
                (RemoteConfigManager.getConfig(key) as RemoteConfigField.ChatbotConfig?)?.let {
                    chatbotIconUrl = it.buttonIconUrl
                    // A blank notice does not use up the flag. For deliveries "", "hi", "hi", only
                    // the second calls Chatbot.addNotice.
                    it.room.notice
                        ?.takeIf { it.isNotBlank() && noticeAdded.compareAndSet(false, true) }
                        ?.let(Chatbot::addNotice)
                    Chatbot.title = it.room.title
                    // Null ids and fields become empty strings, and associate keeps the last
                    // profile when ids repeat. An empty map turns into null, so the first() call
                    // below only runs on a non-empty list.
                    val profiles = it.profiles
                        .associate { profile ->
                            (profile.id ?: "") to object : ChatbotProfile {
                                override val id: String = profile.id ?: ""

                                override val imageUrl: String = profile.defaultImageUrl ?: ""

                                override val name: String = profile.name ?: ""

                                override val moodImageUrlMap: Map<Mood, String> = (profile.moodUrls ?: mapOf())
                                    .map { entry -> Mood.of(entry.key) to entry.value }
                                    .toMap()
                            }
                        }
                        .takeIf { profiles -> profiles.isNotEmpty() }
                    // Fall back to the first configured profile when the default one is missing
                    profiles
                        ?.let { profiles -> profiles[it.defaultProfile] ?: profiles[it.profiles.first().id] }
                        ?.run(Chatbot::setProfile)
                }
            }
        })
    }

    /**
     * Wrapped in runCatching so that a failure in the delegator or in planting log trees is logged
     * and does not abort onCreate.
     */
    private fun initLogger() {
        kotlin.runCatching {
            ConnectAppDelegator.doOnCreate(this)
            Timber.plant(AppConnectionFileTree())
            Timber.plant(MiniLinkFileTree)
            Timber.i("App Started!!")
        }.onFailure {
            Timber.e(it)
        }
    }

    /**
     * Sets up the Tiara analytics SDK with the user id and token, records the wake-up type, and
     * hands it the advertising id once that is fetched.
     */
    private fun initTiara() {
        val tiaraDomain = getString(R.string.tiara_svc_domain)
        Tiara.initialize(this, tiaraDomain, object : UserIdentityProvider {
            override fun getAppUserId(): String? {
                // A user id of 0 (the favor default when none is stored) or any negative value is
                // reported as null, meaning no signed-in user.
                return KakaoI.getAppUserId().takeIf { it > 0 }?.toString()
            }

            override fun getAccessToken(): String? {
                return KakaoI.getAccessToken()
            }
        })

        // Records the wake-up type only for locally activated recognitions; other recognitions
        // leave the last recorded value in place.
        KakaoI.getAgent().addListener(object : KakaoIAgent.DefaultListener() {
            override fun onStartRecognizing(recognition: Recognition) {
                recognition.activator
                    .takeIf { it.isLocalType }
                    ?.let { KakaoIActivityDelegate.latestWakeupType = it.type }
            }
        })

        // The advertising id is fetched on a new thread and passed only to Tiara; a failure is
        // only logged.
        CommonUtils.getAdvertisingId()
            .subscribeOn(Schedulers.newThread())
            .subscribeBy(
                onError = {
                    Timber.e(it)
                },
                onSuccess = { (id, isLimitTrackingId) ->
                    Tiara.setAdvertisingId(id, isLimitTrackingId)
                },
            )
    }

    /**
     * The filter matches only FindMyPhoneController.ACTION_DELETE. On API 33 and later the
     * receiver is registered as not exported, so it takes broadcasts only from this app.
     */
    private fun registerFindMyPhone() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                when (intent?.action) {
                    FindMyPhoneController.ACTION_DELETE -> {
                        FindMyPhoneController.stopFind()
                    }

                    else -> {
                        // Handles any other action, including a null intent, by logging a warning
                        // under TAG.
                        Timber.tag(TAG).w("Unknown action type received: ${intent?.action}")
                    }
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                receiver,
                IntentFilter(FindMyPhoneController.ACTION_DELETE),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(receiver, IntentFilter(FindMyPhoneController.ACTION_DELETE))
        }
    }


    /**
     * Handed to KakaoI.module(); each override supplies the app's own version of one SDK
     * dependency, and the rest come from Module's defaults.
     */
    private class CompanionCoreModule : Module() {
        override fun provideFavor(context: Context): Favor = ConnectAppFavor(context)

        override fun provideKakaoIAuth(): KakaoIAuth = object : KakaoIAuth {
            // Defaults to 0 when no user id is stored, which initTiara treats as "no user".
            override fun getAppUserId(): Long = KakaoI.getSuite().favor.get("APP_USER_ID", 0L)

            // Both token getters walk the same accessor chain on TokenManagerProvider and differ
            // only in the last call. Because that last call is made with ?., each returns null
            // when the step before it yields null.
            override fun getAccessToken(): String? = (TokenManagerProvider.c)
                .a().b().b()?.a()

            override fun getRefreshToken(): String? = (TokenManagerProvider.c)
                .a().b().b()?.c()
        }

        /**
         * The lint suppression covers the call placement below, which checks CALL_PHONE itself
         * before placing a call. Devices without telephony get NoOpPhoneCallManager, so no call
         * attempt is made.
         */
        @SuppressLint("MissingPermission")
        override fun providePhoneCallManager(context: Context): PhoneCallManager {
            return if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                HeyKakaoPhoneCallManager(context).apply {
                    addPhoneCallEventListener(object : PhoneCallEventListener {
                        override fun onRender(
                            contactMap: LinkedHashMap<String, Contact>,
                            title: String?,
                            templateEventProvider: TemplateEventProvider
                        ) {
                        }

                        override fun onContactFound() {
                        }

                        override fun onFindContact() {
                        }

                        override fun onContactNotFound() {
                        }

                        override fun onError(throwable: Throwable) {
                        }

                        // When the current recognition's inflow is sena, the call is placed after
                        // a 5000 ms delay on the module scope. Otherwise a MiniLink call is tried,
                        // and only when it returns false is the confirmation dialog started.
                        // NEW_TASK is required because the start comes from the application
                        // context.
                        override fun onMakeCall(
                            token: String,
                            servId: String?,
                            contactId: String,
                            name: String,
                            phoneNumber: String
                        ) {
                            if (KakaoI.getSuite().agent.recognition?.inflow == Inflow.sena) {
                                this@CompanionCoreModule.scope.launch {
                                    delay(5000)
                                    placeCall(phoneNumber)
                                }
                            } else if (!MiniLinkCallManager.makeCall(token, servId, phoneNumber))
                                appContext.startActivity(
                                    CallingDialogActivity.newIntent(
                                        appContext,
                                        servId,
                                        name,
                                        phoneNumber
                                    ).addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                    )
                                )
                        }

                        // Places the call directly when CALL_PHONE is granted: through
                        // TelecomManager on API 23 and later, or through an ACTION_CALL intent on
                        // older versions. Otherwise it only shows a toast.
                        fun placeCall(phoneNumber: String) {
                            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED
                            ) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    val telecomManager: TelecomManager =
                                        appContext.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
                                    telecomManager.placeCall(
                                        Uri.parse("tel:$phoneNumber"),
                                        null
                                    )
                                } else {
                                    val intent = Intent(
                                        Intent.ACTION_CALL,
                                        Uri.parse("tel:$phoneNumber")
                                    )
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    appContext.startActivity(intent)
                                }
                            } else {
                                Toast.makeText(
                                    appContext,
                                    appContext.getString(R.string.call_toast_call_permission_denied),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                        // Same routing as onMakeCall, except that a failed MiniLink call falls
                        // back to ACTION_DIAL, which opens the dialer with the number filled in
                        // but places no call.
                        override fun onMakeEmergencyCall(
                            token: String,
                            servId: String?,
                            phoneNumber: String
                        ) {
                            if (KakaoI.getSuite().agent.recognition?.inflow == Inflow.sena) {
                                this@CompanionCoreModule.scope.launch {
                                    delay(5000)
                                    placeCall(phoneNumber)
                                }
                            } else when (MiniLinkCallManager.makeCall(token, servId, phoneNumber)) {
                                true -> Unit
                                false -> appContext.startActivity(
                                    Intent(
                                        Intent.ACTION_DIAL,
                                        Uri.parse("tel:$phoneNumber")
                                    ).addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                    )
                                )
                            }
                        }

                        // Opens the permission screen with exactly the permissions the manager
                        // reports as missing.
                        override fun onPermissionNotGranted(permissions: List<String>) {
                            appContext.startActivity(
                                PhoneCallPermissionActivity.newIntent(
                                    appContext,
                                    permissions.toTypedArray()
                                )
                            )
                        }

                        override fun onCancelCall() {
                        }

                        override fun onClose() {
                        }
                    })
                }
            } else {
                NoOpPhoneCallManager(context)
            }
        }

        /**
         * The getter reads the favor store on every access, so a later storeAdvertisingId call is
         * seen without rebuilding SystemInfo.
         */
        override fun provideSystemInfo(): SystemInfo = object : SystemInfo() {
            override val advertisingId: String get() = loadAdvertisingId()
        }

        /**
         * Builds the media session manager with app-specific notification icons, a visible close
         * button, a tap intent and album-art loading. Stop is applied immediately.
         */
        override fun provideMediaSessionManager(context: Context): IMediaSessionManager {
            return MediaSessionManager(
                context,
                object : MediaNotificationProvider() {
                    private val visibleCloseButton: Boolean = true

                    override fun getNotificationSmallIconResId(): Int {
                        return R.drawable.notiicon_heykakao
                    }

                    override fun getMediaNotificationPlaybackIcon(): MediaNotificationPlaybackIcon {
                        return object : MediaNotificationPlaybackIcon() {
                            override fun pauseIconResId(): Int {
                                return R.drawable.btn_notificationplayer_pause
                            }

                            override fun playIconResId(): Int {
                                return R.drawable.btn_notificationplayer_play
                            }

                            override fun stopIconResId(): Int {
                                return R.drawable.btn_notificationplayer_pause
                            }

                            override fun prevIconResId(): Int {
                                return R.drawable.btn_notificationplayer_previous
                            }

                            override fun nextIconResId(): Int {
                                return R.drawable.btn_notificationplayer_next
                            }

                            override fun closeIconResId(): Int {
                                return R.drawable.btn_notificationplayer_close
                            }
                        }
                    }

                    override fun getVisibleCloseButton(): Boolean {
                        return visibleCloseButton
                    }

                    // setPackage limits the heykakao media-player deep link to this app, so no
                    // other app can resolve it.
                    override fun getNotificationIntent(): Intent {
                        return Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("heykakao://open/mediaplayer")
                        )
                            .setPackage(context.packageName)
                    }

                    // Picasso's get() loads the image synchronously and must not be called on the
                    // main thread.
                    override fun fetchImage(albumImageUrl: String): Bitmap {
                        return Picasso.get().load(albumImageUrl).get()
                    }
                },
                object : MediaControlOption {
                    override fun isOnStopImmediately(): Boolean {
                        return true
                    }
                }
            )
        }

        /**
         * Adds the debug setting on top of the SDK's default client.
         */
        override fun provideKakaoIClient(
            context: Context,
            audioMaster: AudioMaster,
            config: KakaoI.Config
        ): KakaoIClient = super.provideKakaoIClient(context, audioMaster, config).withDebug()

        /**
         * Builds the app-server client on the configured URL, with the pre-auth check and the
         * authenticator added in that order.
         */
        override fun provideAppClient(context: Context, config: KakaoI.Config): AppClient {
            return config.appServerUrl.run {
                AppClient.Builder(context, this)
                    .addInterceptor(PreAuthVerifyInterceptor())
                    .addInterceptor(AppServerAuthenticator())
                    .withDebug()
                    .build()
            }
        }

        override fun provideSystemManager(
            context: Context,
            kakaoIClient: KakaoIClient,
            audioMaster: AudioMaster
        ): System {
            return ConnectAppSystem(context, kakaoIClient, audioMaster)
        }

        override fun provideTemplateHandler(context: Context)
                : TemplateManager = KakaoITemplateManager(context, TemplateRenderer())

        /**
         * A new ConnectGeolocationProvider is created on each call, while every other handler in
         * the list is a shared object.
         */
        override fun provideInstructionHandlers(context: Context): List<Any> {
            return listOf<Any>(
                ExternalSpeakerController,
                ExternalSpeaker.INSTANCE,
                MusicRecognizer,
                ConnectGeolocationProvider(),
                Bluetooth,
                ActionManager
            )
        }

        override fun provideSpeechRecognizer(
            context: Context,
            agent: KakaoIAgent,
            audioMaster: AudioMaster
        ): SpeechRecognizer {
            // When capture stops, the app's speech-to-text recognizer is stopped as well.
            return object : SpeechRecognizer(context, agent, audioMaster) {
                override fun onStopCapture(header: Header, body: StopCaptureBody) {
                    SpeechToTextRecognizer.stop()
                }
            }
        }

        /**
         * True only when a MiniLink with this serial exists and reports itself as the audio route.
         * An unknown serial, or a known one that is not the route, gives false.
         */
        override fun isAudioRouteActive(audioRoute: String): Boolean = audioRoute.run {
            AccessoriesManager.miniLinkOfSerial(this)
                ?.takeIf { it.isAudioRoute }
                ?.run { true }
        } ?: false

        /**
         * The delayed call placements run here. The SupervisorJob keeps one failing child from
         * cancelling the others, and Dispatchers.Default runs them off the main thread.
         */
        val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
}
