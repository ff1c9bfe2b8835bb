/*
 * Exposes the SDK as static calls over one shared Suite held in the suite field. A Builder
 * collects settings, and its init() builds an immutable Config from them, creates the Suite once
 * and asks it for several managers. Nearly every other static method reads suite, so init() must
 * run first or those calls hit a null field. Persistent user state lives in the suite's Favor
 * store under keys such as "AIID", "REG_APP_ID" and KEY_ENABLED, which disposeUserProperties
 * wipes. Account checks call getUserSDK, register an instance when no AIID is stored, and end by
 * invoking one OnCheckCallback method.
 */
package com.kakao.i;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.kakao.i.app.SdkSignInActivity;
import com.kakao.i.appserver.ApiException;
import com.kakao.i.appserver.AppApiKt;
import com.kakao.i.appserver.AppClient;
import com.kakao.i.appserver.response.Instance;
import com.kakao.i.appserver.response.User;
import com.kakao.i.auth.AuthManager;
import com.kakao.i.council.AlarmManager;
import com.kakao.i.council.PhoneCallManager;
import com.kakao.i.council.SpeechSynthesizer;
import com.kakao.i.council.TemplateManager;
import com.kakao.i.di.Module;
import com.kakao.i.http.HttpUtils;
import com.kakao.i.http.KakaoIClient;
import com.kakao.i.master.AudioMaster;
import com.kakao.i.mediasession.IMediaSessionManager;
import com.kakao.i.message.Events;
import com.kakao.i.message.RequestBody;
import com.kakao.i.phase.PhasePreset;
import com.kakao.i.service.Auditorium;
import com.kakao.i.service.InstructionManager;
import com.kakao.i.service.KakaoIAgent;
import com.kakao.i.service.WakeWordDetector;
import com.kakao.i.system.Favor;
import com.kakao.i.util.Moment;
import com.kakao.i.util.StringUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;

import timber.log.Timber;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * KakaoI는 KAKAO i Extension을 설정, 관리, 서비스 하기 위한 Core 클래스 입니다.
 */
public class KakaoI {

    @Keep
    public static final String SDK_VERSION = StringUtils.substringBefore("1.6.2", "-");

    @Keep
    public static final String PROTOCOL_VERSION = "1.0";

    @Keep
    public static final String TYPE_NONE = "none";
    @Keep
    public static final String TYPE_GESTURE = "gesture";

    @Keep
    public static final long DOWN_CHANNEL_TIMEOUT_INFINITE = -1L;

    @Keep
    public static final int STATE_DEACTIVATED = 1;
    @Keep
    public static final int STATE_IDLE = 2;
    @Keep
    public static final int STATE_RECOGNIZING = 3;
    @Keep
    public static final int STATE_PROCESSING = 4;

    /**
     * Favor key for the on/off flag: isEnabled reads it with a default of false, setEnabled writes
     * it, and the Favor.clear in disposeUserProperties removes it, which also reads back as false.
     */
    @Keep
    public static final String KEY_ENABLED = "KakaoI.enabled";

    /**
     * Every member is static; the private constructor keeps the class from being instantiated.
     */
    private KakaoI() {
    }

    /**
     * Builder.init calls this only while peekSuite() is null, so the first init decides the Suite;
     * the public suite field can still be assigned directly.
     */
    static void setSuite(Suite suite) {
        KakaoI.suite = suite;
    }

    /**
     * Returns the same field as getSuite; Builder and Config use it to reach the Suite.
     */
    static Suite peekSuite() {
        return suite;
    }

    /**
     * Returns null until Builder.init has run.
     */
    @Keep
    public static Suite getSuite() {
        return suite;
    }

    @Keep
    public static <T> T newEventFactory(final Class<T> clazz) {
        return Events.newEventFactory(clazz);
    }

    /**
     * Like the other component getters, this forwards to suite and throws NullPointerException if
     * init() has not created it yet.
     */
    @Keep
    public static KakaoIAgent getAgent() {
        return suite.getAgent();
    }

    @Keep
    public static AlarmManager getAlarmManager() {
        return suite.getAlarmManager();
    }

    @Keep
    public static AppClient getAppClient() {
        return suite.getAppClient();
    }

    @Keep
    public static String getAppName() {
        // appName was resolved when Config was built, from setAppName or else the application
        // label.
        return getConfig().appName;
    }

    public static String getAppServerUrl() {
        return getConfig().appServerUrl;
    }

    @Keep
    public static AudioMaster getAudioMaster() {
        return suite.getAudioMaster();
    }

    @Keep
    public static Auditorium getAuditorium() {
        return suite.getAuditorium();
    }

    @Keep
    public static InstructionManager getInstructionManager() {
        return suite.getInstructionManager();
    }

    @Keep
    public static AuthManager getAuthManager() {
        return suite.getAuthManager();
    }

    @Keep
    public static Config getConfig() {
        return suite.getConfig();
    }

    @Keep
    public static Context getContext() {
        return suite.getContext();
    }

    /**
     * Combines the system model, model version and type with the stored AIID; before an instance
     * is registered the AIID part is the empty string from getAIID's default.
     */
    @Keep
    public static String getDefaultUserAgent() {
        return HttpUtils.getDefaultUserAgent(suite.getSystemInfo().getModel(), suite.getSystemInfo().getModelVersion(), getAIID(), suite.getSystemInfo().getType());
    }

    @Keep
    public static Favor getFavor() {
        return suite.getFavor();
    }

    @Keep
    public static KakaoIAuth getKakaoIAuth() {
        return suite.getKakaoIAuth();
    }

    @Keep
    public static KakaoIClient getKakaoIClient() {
        return suite.getKakaoIClient();
    }

    public static String getKakaoIPhaseName() {
        return getConfig().kakaoIPhaseName;
    }

    public static String getKakaoSdkPhase() {
        return getConfig().kakaoSdkPhase;
    }

    @Keep
    public static Resources getResources() {
        return getContext().getResources();
    }

    @Keep
    public static SpeechSynthesizer getSpeechSynthesizer() {
        return suite.getSpeechSynthesizer();
    }

    public static String getVscUrl() {
        return getConfig().vscUrl;
    }

    @Keep
    public static WakeWordDetector getWakeWordDetector() {
        return suite.getWakeupDetector();
    }

    @Keep
    public static IMediaSessionManager getMediaSessionManager() {
        return suite.getMediaSessionManager();
    }

    @Keep
    public static PhoneCallManager getPhoneCallManager() {
        return suite.getPhoneCallManager();
    }

    @Keep
    public static TemplateManager getTemplateManager() {
        return suite.getTemplateManager();
    }

    @Keep
    public static boolean isAnonymousUser() {
        return suite.getKakaoIAuth().isAnonymousUser();
    }

    /**
     * Both parts must be non-blank: a user with an access token but no stored AIID, for example
     * right after disposeUserProperties clears Favor, is not authorized.
     */
    public static boolean isAuthorized() {
        return StringUtils.isNotBlank(suite.getKakaoIAuth().getAccessToken())
            && StringUtils.isNotBlank(getAIID());
    }

    @Keep
    public static boolean isEnabled() {
        // An absent key reads as false, so a fresh install or a cleared store counts as disabled
        // until setEnabled(true).
        return suite.getFavor().get(KEY_ENABLED, false);
    }

    @Keep
    public static boolean isExpectSpeechPending() {
        return getAgent().isExpectSpeechPending();
    }

    @Keep
    public static void sendEvent(RequestBody requestBody) {
        // No callback is attached, so the caller gets no completion signal.
        getKakaoIClient().send(requestBody);
    }

    @Keep
    public static void sendEvent(RequestBody requestBody, Runnable onComplete) {
        // Only onComplete is overridden; other RequestCallback events keep the Base behavior, and
        // onComplete must be non-null because it is run without a check.
        getKakaoIClient().send(requestBody, new KakaoIClient.RequestCallback.Base() {
            @Override
            public void onComplete() {
                onComplete.run();
            }
        });
    }

    @Keep
    public static void stopAudioPlaying() {
        // Stops the three audio sources in the order alarm, speech, content; speech gets a null
        // argument.
        final AudioMaster audioMaster = suite.getAudioMaster();
        audioMaster.stopAlarm();
        audioMaster.stopSpeech(null);
        audioMaster.stopContentGracefully();
    }

    @Keep
    public static void setUncaughtRxExcpetionHandler(final UncaughtExceptionHandler errorHandler) {
        // Replaces the process-wide RxJava error handler; Builder.init installs its own logger
        // only when none is set, so calling this before init keeps this handler, and calling it
        // after init overrides the logger.
        RxJavaPlugins.setErrorHandler(errorHandler::handle);
    }

    @Keep
    public static KakaoIListeningBinder startListen(Context context, KakaoIListeningBinder.EventListener listener) {
        // Same as the three-argument form with manageActivation true.
        return startListen(context, listener, true);
    }

    @Keep
    public static KakaoIListeningBinder startListen(Context context, KakaoIListeningBinder.EventListener listener, boolean manageActivation) {
        // The binder is already listening when it is returned; the caller owns it from then on.
        final KakaoIListeningBinder binder = new KakaoIListeningBinder(context, listener, manageActivation);
        binder.startListen();
        return binder;
    }

    /**
     * KakaoI Extension 의 Builder 설정 Wrapper Method
     *
     * @param context Context
     * @return Builder Builder
     */
    @Keep
    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * KakaoI Extension 의 Builder 설정 Wrapper Method
     *
     * @param context         Context
     * @param vscUrlKeyPrefix SDK 의 Phase 이름
     * @return Builder Builder
     */
    @Keep
    public static Builder with(Context context, final String vscUrlKeyPrefix) {
        // The phase string is turned into a PhasePreset by PhasePreset.of inside the Builder
        // constructor.
        return new Builder(context, vscUrlKeyPrefix);
    }

    @Keep
    public static Builder with(Context context, final PhasePreset phasePreset) {
        return new Builder(context, phasePreset);
    }

    /**
     * OnCheckCallback은 KakaoI 계정 확인 결과에 따른 상태를 반환합니다.
     */
    @Keep
    public interface OnCheckCallback {

        /**
         * SUCCESS
         */
        void onSuccess();

        /**
         * 전 약관 동의 안됨
         *
         * @param intentSupplier 약관 동의 화면 이동 intent
         */
        void onAgreementRequired(final IntentSupplier intentSupplier);

        /**
         * 미가입
         *
         * @param intentSupplier 가입 화면 이동 intent
         */
        void onSignUpRequired(final IntentSupplier intentSupplier);

        /**
         * 미인가 유저
         */
        void onAuthorizeFailed();

        /**
         * 기타 에러
         */
        void onError(final Exception e);
    }

    @Keep
    public static void checkAccount(final OnCheckCallback checkCallback) throws SecurityException {
        // Passes null appId and deviceId and false for isDataClear, so an AIID the server flags as
        // invalid is only deleted instead of wiping all user data.
        checkAccount(checkCallback, null, null, false);
    }

    @SuppressLint("CheckResult")
    @Keep
    public static void checkAccount(OnCheckCallback checkCallback,
                                    String appId,
                                    String deviceId,
                                    Boolean isDataClear) throws SecurityException {
        // The Disposable from subscribe is dropped, hence the CheckResult suppression, so the
        // request cannot be cancelled from here; the BiConsumer receives either a user or an
        // error, never both.
        AppApiKt.getApi().getUserSDK(true, appId, deviceId)
            .subscribe((user, t) -> {
                onUserCheckedSafely(isDataClear, appId, deviceId, checkCallback, user, t);
            });
    }

    /**
     * IntentSupplier 는 Context 로부터 Intent 를 리턴합니다.
     */
    @Keep
    public interface IntentSupplier {
        Intent supply(final Context context);
    }

    @Keep
    public interface ErrorHandler {
        void handleError(String type);
    }

    /**
     * Utility class
     */
    @Keep
    public static class Utils {

        /**
         * 위 아래형 팝업 UI
         *
         * @param context     the context
         * @param imageResId  상단 이미지
         * @param description 메시지
         */
        public static void showDescriptionAlert(Context context, Drawable imageResId, String description) {
            final AppCompatDialog dialog = new AppCompatDialog(context);
            dialog.setContentView(R.layout.kakaoi_sdk_wakeup_guide);
            // Each view lookup is null-checked, so a layout without img, message or close simply
            // skips that part; the close view, when present, dismisses the dialog.
            final ImageView imageView = dialog.findViewById(R.id.img);
            if (imageView != null) {
                imageView.setImageDrawable(imageResId);
            }
            final TextView textView = dialog.findViewById(R.id.message);
            if (textView != null) {
                textView.setText(description);
            }
            final View dialogClose = dialog.findViewById(R.id.close);
            if (dialogClose != null) {
                dialogClose.setOnClickListener(v -> dialog.dismiss());
            }
            dialog.show();
        }
    }

    @Keep
    public interface ViewModeProvider {
        boolean isMiniMode();
    }

    @Keep
    public static class Builder {

        /**
         * Final and set in every constructor; Config later reads its URLs and phase names from it.
         */
        private final PhasePreset phase;
        protected boolean debugEnabled;
        private Context context;
        private String anchorKey;
        private String appName;
        private String cacheDir;
        private String debugDir;
        private Module module;
        private boolean isBackgroundPlayable = false;
        /**
         * 1024 * 1024 * 1024 = 1,073,741,824 bytes.
         */
        private long mediaCacheMaxSize = 1024 * 1024 * 1024L;   // 1G
        private long ringtoneCacheMaxSize = 0;
        private boolean supportHeadsetMic = false;
        private ViewModeProvider viewModeProvider;
        private String introTitle;
        private String introDescription;
        private boolean wakeupDetectionAlwaysOn = false;
        private Boolean useConnectWebAuth = false;
        private Boolean useAnonymousAuth = false;
        /**
         * Held in milliseconds as the trailing note implies; DOWN_CHANNEL_TIMEOUT_INFINITE (-1) is
         * the other public value offered for it.
         */
        private long downChannelConnectionTimeout = 300_000; // 5min
        /**
         * -1 is copied unchanged into Config.screenOrientation when screenOrientation() is never
         * called.
         */
        private int screenOrientation = -1;

        public Builder(Context context) {
            this(context, PhasePreset.REAL);
        }

        /**
         * Defaults both directories from the context's cache directory, with debug in its "debug"
         * child; the setters can override them before init(). The debug directory itself is not
         * created here.
         */
        public Builder(Context context, final PhasePreset phase) {
            this.context = context;
            this.phase = phase;
            setCacheDir(context.getCacheDir());
            setDebugDir(new File(context.getCacheDir(), "debug"));
        }

        /**
         * Same defaults as the PhasePreset constructor, with the phase looked up from its name
         * through PhasePreset.of.
         */
        public Builder(Context context, final String phase) {
            this.context = context;
            this.phase = PhasePreset.of(phase);
            setCacheDir(context.getCacheDir());
            setDebugDir(new File(context.getCacheDir(), "debug"));
        }

        public Builder module(Module module) {
            this.module = module;
            return this;
        }

        @SuppressLint("HardwareIds")
        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setBackgroundPlayable(boolean isBackgroundPlayable) {
            this.isBackgroundPlayable = isBackgroundPlayable;
            return this;
        }

        public Builder setAnchorKey(String anchorKey) {
            this.anchorKey = anchorKey;
            return this;
        }

        public Builder setCacheDir(File cacheDir) {
            // Stores the absolute path, so a relative File is resolved against the process working
            // directory at this moment.
            return setCacheDir(cacheDir.getAbsolutePath());
        }

        public Builder setDebugDir(File debugDir) {
            return setDebugDir(debugDir.getAbsolutePath());
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setDebugDir(String debugDir) {
            this.debugDir = debugDir;
            return this;
        }

        public Builder setMediaCacheMaxSize(long mediaCacheMaxSize) {
            this.mediaCacheMaxSize = mediaCacheMaxSize;
            return this;
        }

        public Builder setRingtoneCacheMaxSize(long ringtoneCacheMaxSize) {
            this.ringtoneCacheMaxSize = ringtoneCacheMaxSize;
            return this;
        }

        public Builder useConnectWebAuth(Boolean useConnectWebAuth) {
            this.useConnectWebAuth = useConnectWebAuth;
            return this;
        }

        public Builder useAnonymousAuth(Boolean useAnonymousAuth) {
            this.useAnonymousAuth = useAnonymousAuth;
            return this;
        }

        public Builder setDownChannelConnectionTimeout(final long timeout) {
            this.downChannelConnectionTimeout = timeout;
            return this;
        }

        public Builder screenOrientation(final int orientation) {
            this.screenOrientation = orientation;
            return this;
        }

        /**
         * Does nothing when a Suite already exists, so later calls, even with different settings,
         * are ignored without error. The first call builds Config from this Builder's current
         * fields, so every setter must be called before init.
         */
        public void init() {
            if (KakaoI.peekSuite() == null) {
                KakaoI.setSuite(new Suite(context, new Config(this), module));
                // Initializes ThreeTenABP's time-zone data with the Suite's context before any
                // component is requested.
                com.jakewharton.threetenabp.AndroidThreeTen.init(KakaoI.peekSuite().getContext());
                // The getter results are discarded; these calls run only for whatever setup each
                // getter performs, so those components are in place once init returns.
                KakaoI.peekSuite().getSpeakerManager();
                KakaoI.peekSuite().getSystemManager();
                KakaoI.peekSuite().getAlarmManager();
                KakaoI.peekSuite().getArbitrator();
                KakaoI.peekSuite().getWakeupDetector();
                KakaoI.peekSuite().getMediaSessionManager();
                KakaoI.peekSuite().getPhoneCallManager();
                // With debug enabled no handler is installed, leaving RxJava's default handling of
                // undeliverable errors; an existing handler, such as one set through
                // setUncaughtRxExcpetionHandler, is never replaced.
                if (!debugEnabled && RxJavaPlugins.getErrorHandler() == null) {
                    RxJavaPlugins.setErrorHandler(Builder::logUncaughtErrorSafely);
                }
            }
        }

        public Builder setViewModeProvider(final ViewModeProvider viewModeProvider) {
            this.viewModeProvider = viewModeProvider;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder introTitle(String title) {
            this.introTitle = title;
            return this;
        }

        public Builder introDescription(String description) {
            this.introDescription = description;
            return this;
        }

        public Builder supportHeadsetMic(boolean supportHeadsetMic) {
            this.supportHeadsetMic = supportHeadsetMic;
            return this;
        }

        public Builder setWakeupDetectionAlwaysOn(boolean wakeupDetectionAlwaysOn) {
            this.wakeupDetectionAlwaysOn = wakeupDetectionAlwaysOn;
            return this;
        }

        private static void logUncaughtErrorSafely(Throwable t) {
            // Adapts logUncaughtError, which declares throws Exception, for use as the RxJava
            // handler; rethrow lets any checked exception escape unwrapped.
            try {
                logUncaughtError(t);
            } catch (Exception e) {
                throw rethrow(e);
            }
        }

        private static void logUncaughtError(final Throwable t) throws Exception {
            Timber.e(t, "Uncaught Error");
        }
    }

    /**
     * Immutable snapshot of a Builder plus the chosen PhasePreset's endpoints, created inside
     * Builder.init and reached through KakaoI.getConfig.
     */
    @Keep
    public static final class Config {

        public final String vscUrl;
        public final String appServerUrl;
        public final String connectServerUrl;
        public final String kakaoIPhaseName;
        public final String kakaoSdkPhase;
        public final String appName;
        public final String anchorKey;
        public final String cacheDir;
        public final String debugDir;
        public final boolean debugEnabled;
        public final boolean isBackgroundPlayable;
        public final long mediaCacheMaxSize;
        public final long ringtoneCacheMaxSize;
        public final boolean wakeupDetectionAlwaysOn;
        public final long downChannelConnectionTimeout;
        /**
         * Private; only isBTMicEnabled reads it, where it caps the stored preference.
         */
        private final boolean supportHeadsetMic;
        public final ViewModeProvider viewModeProvider;

        @Deprecated
        public final String introTitle;
        private final Single<String> introTitleSingle;
        @Deprecated
        public final String introDescription;
        private final Single<String> introDescriptionSingle;
        public final Boolean useConnectWebAuth;
        public final Boolean useAnonymousAuth;
        public final int screenOrientation;

        /**
         * 600,000 ms is ten minutes.
         */
        public static final long SYSTEM_HEARTBEAT_INTERVAL = 600_000; // 10min

        private Config(final Builder builder) {
            vscUrl = builder.phase.getVscUrl();
            appServerUrl = builder.phase.getAppServerUrl();
            connectServerUrl = builder.phase.getConnectServerUrl();
            kakaoIPhaseName = builder.phase.getKakaoIPhaseName();
            kakaoSdkPhase = builder.phase.getKakaoSdkPhaseName();
            anchorKey = builder.anchorKey;
            cacheDir = builder.cacheDir;
            debugDir = builder.debugDir;
            debugEnabled = builder.debugEnabled;
            mediaCacheMaxSize = builder.mediaCacheMaxSize;
            ringtoneCacheMaxSize = builder.ringtoneCacheMaxSize;
            isBackgroundPlayable = builder.isBackgroundPlayable;
            supportHeadsetMic = builder.supportHeadsetMic;
            wakeupDetectionAlwaysOn = builder.wakeupDetectionAlwaysOn;
            downChannelConnectionTimeout = builder.downChannelConnectionTimeout;
            useConnectWebAuth = builder.useConnectWebAuth;
            useAnonymousAuth = builder.useAnonymousAuth;
            screenOrientation = builder.screenOrientation;
            if (builder.appName != null) {
                appName = builder.appName;
            } else {
                // fall back to the application's label
                final ApplicationInfo applicationInfo = builder.context.getApplicationInfo();
                // labelRes 0 means the label is not a string resource, so nonLocalizedLabel is
                // used; otherwise the resource id is resolved through the context.
                final int stringId = applicationInfo.labelRes;
                appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : builder.context.getString(stringId);
            }
            // Without a provider, the lambda delegates to isMiniModeDisabled, which returns false,
            // so mini mode is never reported.
            viewModeProvider = (builder.viewModeProvider == null) ? () -> isMiniModeDisabled() : builder.viewModeProvider;

            // appName is assigned above because the default title formats it into
            // kakaoi_sdk_service_title; a title that fails isNotBlank falls back to that default.
            if (StringUtils.isNotBlank(builder.introTitle)) {
                introTitle = builder.introTitle;
            } else {
                introTitle = builder.context.getString(R.string.kakaoi_sdk_service_title, appName);
            }
            // The final string is wrapped once so introTitle(Consumer) can hand it to callers on
            // the main thread.
            introTitleSingle = Single.just(introTitle);

            // Same fallback rule as the title, using kakaoi_sdk_service_description with no format
            // arguments.
            if (StringUtils.isNotBlank(builder.introDescription)) {
                introDescription = builder.introDescription;
            } else {
                introDescription = builder.context.getString(R.string.kakaoi_sdk_service_description);
            }
            introDescriptionSingle = Single.just(introDescription);
        }

        @Override
        public String toString() {
            // Only endpoints, anchor key, directories and the debug flag are printed; appName,
            // cache sizes and auth flags are left out.
            return "Config{" +
                "vscUrl='" + vscUrl + '\'' +
                ", appServerUrl='" + appServerUrl + '\'' +
                ", connectServerUrl='" + connectServerUrl + '\'' +
                ", anchorKey='" + anchorKey + '\'' +
                ", cacheDir='" + cacheDir + '\'' +
                ", debugDir='" + debugDir + '\'' +
                ", debugEnabled=" + debugEnabled +
                '}';
        }

        public Boolean isBTMicEnabled() {
            // The stored "BT_MIC_ENABLED" value defaults to supportHeadsetMic and is ANDed with
            // it: with supportHeadsetMic false the result is false whatever was stored; with it
            // true the result is the stored value, or true when nothing is stored. Uses peekSuite,
            // so a Suite must exist.
            return KakaoI.peekSuite().getFavor().get("BT_MIC_ENABLED", supportHeadsetMic) && supportHeadsetMic;
        }

        public void setBTMicEnabled(final Boolean enabled) {
            // Stores the value even when supportHeadsetMic is false, in which case isBTMicEnabled
            // still returns false.
            KakaoI.peekSuite().getFavor().set("BT_MIC_ENABLED", enabled);
        }

        public Disposable introTitle(final androidx.core.util.Consumer<String> title) {
            // The consumer runs on the Android main thread via observeOn; disposing the returned
            // Disposable before delivery drops it.
            return introTitleSingle.observeOn(AndroidSchedulers.mainThread()).subscribe(title::accept);
        }

        public Disposable introDescription(final androidx.core.util.Consumer<String> description) {
            return introDescriptionSingle.observeOn(AndroidSchedulers.mainThread()).subscribe(description::accept);
        }

        /**
         * Default for the provider chosen in the constructor; it returns false.
         */
        private static boolean isMiniModeDisabled() {
            return false;
        }
    }

    @Keep
    public interface StateListener {

        void onBeforeRecognize(Boolean buildIn);

        void onPartialResult(String result);

        void onResult(String result);

        void onStateChanged(int state);
    }

    @Keep
    public interface Supplier<T> {
        T get();
    }

    /**
     * SOURCE retention keeps these annotations out of class files; they carry no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WakeupType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PhaseIds {
    }

    @Keep
    public interface UncaughtExceptionHandler {
        void handle(Throwable t);
    }

    @Keep
    public interface WakeupMethod {
        void onCheckedWakeupMethod(CompoundButton button, boolean isChecked);

        String getDisplayName();

        String getWakeupType();

        boolean isEnabled();

        void setEnable(boolean enabled);
    }

    /**
     * Null until Builder.init; public and non-final, so it can also be replaced directly,
     * bypassing the once-only check in init.
     */
    public static Suite suite;

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown as-is; callers get T
     * inferred as RuntimeException and write throw rethrow(e) so the method visibly ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Pairs a User with the Moment it was cached; getUser returns null once more than 3,600,000 ms
     * (one hour) has elapsed, so at exactly one hour the user is still returned.
     */
    private static class CachedUser {
        private final User user;
        private final Moment moment;

        CachedUser(final User user) {
            this.user = user;
            this.moment = Moment.Companion.current();
        }

        User getUser() {
            if (moment.elapsedMillis() > 3600_000) {
                return null; // expired
            }
            return user;
        }
    }

    @Keep
    public static String getServiceKey() {
        return suite.getArbitrator().getServiceKey();
    }

    @Keep
    public static String getAIID() {
        // A missing AIID reads as "", which is what the blank checks in isAuthorized,
        // addInstanceIfMissing and onWebUserChecked test for.
        return suite.getFavor().get("AIID", "");
    }

    @Keep
    public static String getAccessToken() {
        return suite.getKakaoIAuth().getAccessToken();
    }

    @Keep
    public static long getAppUserId() {
        return suite.getKakaoIAuth().getAppUserId();
    }

    @Keep
    public static String getRefreshToken() {
        return suite.getKakaoIAuth().getRefreshToken();
    }

    @Keep
    public static String getAIIN() {
        // Same "REG_APP_ID" key that setAIIN and saveInstance write.
        return suite.getFavor().get("REG_APP_ID", "");
    }

    @Keep
    public static void clearServiceKey() {
        // Clears by passing null to the Arbitrator's setter.
        setServiceKey(null);
    }


    @Keep
    public static void setAIID(String aiid) {
        suite.getFavor().set("AIID", aiid);
    }

    @Keep
    public static void setAIIN(String aiin) {
        suite.getFavor().set("REG_APP_ID", aiin);
    }

    @Keep
    public static void setEnabled(boolean enabled) {
        // The flag is persisted before KakaoIHelper is notified, so the stored value is already
        // updated when the notification goes out.
        Timber.d("Kakaoi setEnabled %s", enabled);

        suite.getFavor().set(KEY_ENABLED, enabled);
        KakaoIHelper.notifyEnabled(enabled);
    }

    @Keep
    public static void setServiceKey(final String serviceKey) {
        suite.getArbitrator().setServiceKey(serviceKey);
    }

    @Keep
    public static void checkAccountWithWeb(OnCheckCallback checkCallback) throws SecurityException {
        // Unlike checkAccount this passes no appId or deviceId and never registers an instance; a
        // missing or invalid AIID becomes onSignUpRequired.
        AppApiKt.getApi().getUserSDK(true)
                .subscribe((user, t) -> {
                    onWebUserCheckedSafely(checkCallback, user, t);
                });
    }

    @Keep
    public static void startSettingActivity(final Context context, final ErrorHandler errorHandler) {
        // Agreement and sign-up screens get EXTRA_NEXT_INTENT pointing at the settings screen so
        // the flow can continue there; success opens settings directly; failures become
        // "MODE_FAIL_UNAUTHORIZED" or "MODE_FAIL" and are dropped when errorHandler is null.
        checkAccount(new OnCheckCallback() {

            @Override
            public void onAgreementRequired(IntentSupplier supplier) {
                final Intent intent = supplier.supply(context);
                intent.putExtra("EXTRA_NEXT_INTENT", KakaoI.getSuite().newSettingActivityIntent());
                context.startActivity(intent);
            }

            @Override
            public void onAuthorizeFailed() {
                if (errorHandler != null) {
                    errorHandler.handleError("MODE_FAIL_UNAUTHORIZED");
                }
            }

            @Override
            public void onError(Exception e) {
                if (errorHandler != null) {
                    errorHandler.handleError("MODE_FAIL");
                }
            }

            @Override
            public void onSignUpRequired(IntentSupplier supplier) {
                final Intent intent = supplier.supply(context);
                intent.putExtra("EXTRA_NEXT_INTENT", KakaoI.getSuite().newSettingActivityIntent());
                context.startActivity(intent);
            }

            @Override
            public void onSuccess() {
                context.startActivity(KakaoI.getSuite().newSettingActivityIntent());
            }
        });
    }

    @Keep
    public static Intent getNewSettingActivityIntent() {
        return KakaoI.getSuite().newSettingActivityIntent();
    }

    @Keep
    public static void disposeUserProperties() {
        Timber.i("disposedAll");

        // Turned off first, so KakaoIHelper is told before the client disconnects and Favor is
        // cleared.
        setEnabled(false);

        Timber.tag("disconnect_tag").d("KakaoI disposeUserProperties()");
        KakaoI.getKakaoIClient().disconnect();

        // Clear Favor
        try {
            // Favor.clear and the wake-word dispose are each wrapped so a failure is only logged
            // and the teardown continues; the later steps are not wrapped, so an exception there
            // stops the rest.
            suite.getFavor().clear();
        } catch (Exception e) {
            Timber.e(e);
        }

        try {
            suite.getWakeupDetector().dispose();
        } catch (Exception e) {
            Timber.e(e);
        }

        suite.getArbitrator().dispose();

        suite.getAudioMaster().stopAlarm();
        suite.getAudioMaster().stopSpeechAndDialog();
        suite.getAudioMaster().stopContentGracefully();

        suite.getMediaSessionManager().finishSession();

        suite.getSystemManager().refresh();

        if (suite.getAuthManager() != null) {
            suite.getAuthManager().deActivate();
        }

        // Emitted last, after every component is stopped, so observers of errorSubject see
        // DISPOSE_BY_USER only once teardown has run.
        KakaoIListeningBinder.errorSubject.onNext(Constants.DISPOSE_BY_USER);
    }

    private static void saveInstance(final Instance instance) throws Exception {
        // AIID gets the instance's string id and REG_APP_ID its numeric id, the value getAIIN
        // reads back.
        setAIID(instance.getIdString());
        KakaoI.getFavor().set("REG_APP_ID", instance.getIdNumber());
    }

    private static SingleSource addInstanceIfMissing(String appId, String deviceId, String aiid) throws Exception {
        // A stored non-blank AIID passes through without a network call; otherwise a new instance
        // is registered for appId and deviceId and saved in doOnSuccess. On that path the emitted
        // value is whatever addInstance yields rather than the AIID string, which is why the
        // downstream parameter is an Object.
        if (StringUtils.isNotBlank(aiid)) {
            return Single.just(aiid);
        }
        return AppApiKt.getApi().addInstance(appId, deviceId)
                .doOnSuccess(KakaoI::saveInstanceSafely);
    }

    /**
     * signUpIntent, signUpIntentForWeb and webSignUpIntent all build the same "MODE_SIGN_UP"
     * intent; termsIntent and webTermsIntent both use "MODE_TERMS_APPROVE".
     */
    private static Intent signUpIntent(Context context) {
        return SdkSignInActivity.Companion.newIntent(context, "MODE_SIGN_UP");
    }

    private static Intent termsIntent(Context context) {
        return SdkSignInActivity.Companion.newIntent(context, "MODE_TERMS_APPROVE");
    }

    private static Intent signUpIntentForWeb(Context context) {
        return SdkSignInActivity.Companion.newIntent(context, "MODE_SIGN_UP");
    }

    private static Intent webTermsIntent(Context context) {
        return SdkSignInActivity.Companion.newIntent(context, "MODE_TERMS_APPROVE");
    }

    private static Intent webSignUpIntent(Context context) {
        return SdkSignInActivity.Companion.newIntent(context, "MODE_SIGN_UP");
    }

    private static void notifyTermsStatus(final User checked, final OnCheckCallback checkCallback, final Object aiid) throws Exception {
        // Only terms approval decides the outcome; the aiid argument is not read.
        if (!checked.getApprovals().getTermsApproved()) {
            checkCallback.onAgreementRequired(KakaoI::termsIntent);
        } else {
            checkCallback.onSuccess();
        }
    }

    private static void reportError(final OnCheckCallback checkCallback, final Throwable t, final Throwable e) throws Exception {
        // Only e, the error from the instance step, is wrapped; t is the BiConsumer's error slot,
        // which is null on this path because a user was received.
        checkCallback.onError(new IllegalStateException("Unexpected Exception", e));
    }

    private static void reportWebError(final OnCheckCallback checkCallback, final Throwable t, final Throwable e) throws Exception {
        checkCallback.onError(new IllegalStateException("Unexpected Exception", e));
    }

    private static void onUserChecked(final Boolean isDataClear, String appId, String deviceId, final OnCheckCallback checkCallback, final User user, final Throwable t) throws Exception {
        // A non-null user means the server call succeeded and t is null.
        if (user != null) {
            // When the server flags the stored AIID, isDataClear chooses between a full
            // disposeUserProperties and deleting only "AIID"; either way getAIID then returns ""
            // and a new instance is registered below.
            if (user.isInvalidAiid()) {
                Timber.tag("KakaoI").d("checkAccount() isDataClear = " + isDataClear);
                if (isDataClear) {
                    disposeUserProperties();
                } else {
                    suite.getFavor().delete("AIID");
                }
            }
            // Example: stored AIID flagged invalid with isDataClear false, so "AIID" is deleted,
            // getAIID gives "", addInstance(appId, deviceId) runs and is saved, then terms give
            // onAgreementRequired or onSuccess; a registration or save failure reaches onError
            // instead. This inner Disposable is dropped as well.
            Single.just(getAIID())
                    .flatMap(aiid -> KakaoI.addInstanceSafely(appId, deviceId, aiid))
                    .subscribe(aiid -> notifyTermsStatusSafely(user, checkCallback, aiid),
                            t2 -> reportErrorSafely(checkCallback, t, (Throwable) t2));
            return;
        }

        // No user: HTTP 204 means no account, so sign-up is requested; 401 means not authorized;
        // any other error is wrapped in IllegalStateException.
        if (ApiException.Companion.isCode(t, HttpURLConnection.HTTP_NO_CONTENT)) {
            checkCallback.onSignUpRequired(KakaoI::signUpIntent);
        } else if (ApiException.Companion.isCode(t, HttpURLConnection.HTTP_UNAUTHORIZED)) {
            checkCallback.onAuthorizeFailed();
        } else {
            checkCallback.onError(new IllegalStateException("Unexpected Exception", t));
        }
    }

    private static void onUserCheckedSafely(final Boolean isDataClear, String appId, String deviceId, final OnCheckCallback checkCallback, final User checked, final Throwable t) {
        // Checked exceptions pass through unwrapped; since this runs inside a subscribe callback,
        // a throw here goes to RxJavaPlugins' error handler rather than to checkCallback.
        try {
            onUserChecked(isDataClear, appId, deviceId, checkCallback, checked, t);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    private static void onWebUserChecked(final OnCheckCallback checkCallback, final User user, final Throwable t) throws Exception {
        if (user != null) {
            // A flagged or missing AIID goes straight to sign-up; nothing is deleted or registered
            // on this path.
            if (user.isInvalidAiid() || StringUtils.isBlank(getAIID())) {
                checkCallback.onSignUpRequired(KakaoI::webSignUpIntent);
            } else {
                // The stored AIID feeds the terms check; the t handed to the error lambda is null
                // here because a user was received.
                Single.just(getAIID())
                        .subscribe(aiid -> onWebUserSafely(user, checkCallback, aiid),
                                t2 -> reportWebErrorSafely(checkCallback, t, t2));
            }
        } else {
            // Same status mapping as onUserChecked, with signUpIntentForWeb for the sign-up
            // screen.
            if (ApiException.Companion.isCode(t, HttpURLConnection.HTTP_NO_CONTENT)) {
                checkCallback.onSignUpRequired(KakaoI::signUpIntentForWeb);
            } else if (ApiException.Companion.isCode(t, HttpURLConnection.HTTP_UNAUTHORIZED)) {
                checkCallback.onAuthorizeFailed();
            } else {
                checkCallback.onError(new IllegalStateException("Unexpected Exception", t));
            }
        }
    }

    private static void notifyWebTermsStatus(User checked, OnCheckCallback checkCallback, Object aiid) throws Exception {
        // Same decision as notifyTermsStatus but with webTermsIntent; aiid is not read.
        if (!checked.getApprovals().getTermsApproved()) {
            checkCallback.onAgreementRequired(KakaoI::webTermsIntent);
        } else {
            checkCallback.onSuccess();
        }
    }

    private static void onWebUserSafely(User checked, OnCheckCallback checkCallback, Object aiid) {
        try {
            notifyWebTermsStatus(checked, checkCallback, aiid);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    private static void onWebUserCheckedSafely(final OnCheckCallback checkCallback, final User checked, final Throwable t) {
        try {
            onWebUserChecked(checkCallback, checked, t);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    private static SingleSource addInstanceSafely(String appId, String deviceId, String aiid) {
        // Exceptions from addInstanceIfMissing propagate unwrapped, and flatMap turns them into
        // the chain's error path.
        try {
            return addInstanceIfMissing(appId, deviceId, aiid);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    private static void reportErrorSafely(final OnCheckCallback checkCallback, final Throwable t, final Throwable e) {
        try {
            reportError(checkCallback, t, e);
        } catch (Exception e2) {
            throw rethrow(e2);
        }
    }

    private static void reportWebErrorSafely(final OnCheckCallback checkCallback, final Throwable t, final Throwable e) {
        try {
            reportWebError(checkCallback, t, e);
        } catch (Exception e2) {
            throw rethrow(e2);
        }
    }

    public static void saveInstanceSafely(Instance instance) {
        // Runs in addInstanceIfMissing's doOnSuccess; an exception here fails the Single, so it
        // reaches reportErrorSafely and then onError.
        try {
            saveInstance(instance);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    private static void notifyTermsStatusSafely(User checked, OnCheckCallback checkCallback, Object aiid) {
        // Runs in the success consumer of onUserChecked's chain; an exception from the callback
        // goes to RxJavaPlugins, not to reportErrorSafely.
        try {
            notifyTermsStatus(checked, checkCallback, aiid);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

}
