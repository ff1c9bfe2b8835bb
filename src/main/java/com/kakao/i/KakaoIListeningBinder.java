/*
 * Connects one client to a shared speech agent and relays what the agent reports. startListen
 * checks permissions, creates a fresh disposable container and registers this instance as an HTTP
 * error interceptor when an event listener is present. It then follows the enabled flag, binding
 * to the agent or unbinding from it. A static set of active binders decides when the agent starts
 * and stops, and wake-up needs are combined across that set. Agent callbacks feed per-instance
 * subjects that addListener relays to StateListeners on the main thread. addListener only works
 * after startListen, and stopListen disposes the container that startListen created.
 */
package com.kakao.i;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.Keep;

import com.kakao.i.app.SdkSignInActivity;
import com.kakao.i.appserver.AppApiKt;
import com.kakao.i.appserver.response.Instance;
import com.kakao.i.http.ErrorResponseInterceptor;
import com.kakao.i.service.Inflow;
import com.kakao.i.service.KakaoIAgent;
import com.kakao.i.service.Recognition;
import com.kakao.i.util.ExceptionManager;

import io.reactivex.disposables.Disposable;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import timber.log.Timber;

@Keep
public class KakaoIListeningBinder extends ErrorResponseInterceptor {

    private static final String TAG = "KakaoIListeningBinder";

    /**
     * Shared by all instances: the first binder added starts the agent and the last removed stops
     * it. It is also the lock for bind and unbind, and recognition calls only act on members.
     */
    private static final CopyOnWriteArraySet<KakaoIListeningBinder> activeBinders = new CopyOnWriteArraySet<>();
    /**
     * PARTIAL and FINAL tag each resultSubject pair so addListener can route the text to
     * onPartialResult or onResult.
     */
    private static final int PARTIAL = 1;
    private static final int FINAL = 2;

    /**
     * Holds the combined wake-up flag of all active binders. It starts false and replays the
     * latest value to each new subscriber.
     */
    public static final Subject<Boolean> wakeupDetectRequiredSubject = BehaviorSubject.createDefault(false);
    /**
     * Static stream of integer error codes. Each startListen with an event listener subscribes to
     * it, so one posted code reaches every listening instance.
     */
    public static final Subject errorSubject = PublishSubject.create();

    private final Context context;

    private final EventListener eventListener;
    private boolean wakeupDetectRequired;
    /**
     * Set by startListen and cleared by stopListen; a second startListen while it is set throws.
     */
    private boolean bound = false;

    /**
     * Replaced on each startListen. Disposing it in stopListen also ends every StateListener
     * subscription added since.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private final Subject beforeWakeUpSubject = PublishSubject.create();
    /**
     * Replays the latest state code, so a listener added later gets the current state at once.
     */
    private final Subject stateSubject = BehaviorSubject.create();
    private final Subject resultSubject = PublishSubject.create();

    /**
     * Keyed by reference, so distinct listeners that compare equal keep separate entries. Each
     * entry holds the three subscriptions that removeListener must undo.
     */
    private final Map<KakaoI.StateListener, List<Disposable>> disposableMap = new IdentityHashMap<>();

    /**
     * Added to the agent in bind and removed in unbind, so this instance's subjects only receive
     * agent events while it is bound.
     */
    private final KakaoIAgent.Listener kakaoiAgentListener = new KakaoIAgent.DefaultListener() {
        @Override
        public void onPartialResult(String text) {
            resultSubject.onNext(Pair.create(PARTIAL, text));
        }

        @Override
        public void onFinalResult(String text) {
            resultSubject.onNext(Pair.create(FINAL, text));
        }

        @Override
        public void onStateChanged(final KakaoIAgent.State state, final KakaoIAgent.State previous) {
            stateSubject.onNext(stateOf(state));
        }

        @Override
        public void onBeforeWakeUp(boolean wakeUp) {
            beforeWakeUpSubject.onNext(wakeUp);
        }
    };

    /**
     * Maps agent states to codes: IDLE and AWAKENING give 2, RECOGNIZING gives 3, BUSY and FAVORED
     * give 4. Any other state throws. Code 1 never comes from here; startListen pushes it when the
     * flag is disabled.
     */
    public static int stateOf(final KakaoIAgent.State agentState) {
        switch (agentState) {
            case IDLE:
            case AWAKENING:
                return 2;
            case RECOGNIZING:
                return 3;
            case BUSY:
            case FAVORED:
                return 4;
            default:
                throw new IllegalArgumentException("Unexpected state : " + agentState);
        }
    }

    /**
     * The size check comes before the add. With an empty set, needsStart is true and the agent
     * starts; a second binder finds one member and skips the start. The current state is pushed
     * right away, so the replaying stateSubject is up to date for listeners.
     */
    private void bind() {
        // ensure service started.
        synchronized (activeBinders) {
            Timber.tag(TAG).d("BIND %s", this);
            final KakaoIAgent agent = KakaoI.getAgent();
            agent.addListener(kakaoiAgentListener);
            stateSubject.onNext(stateOf(agent.getState()));
            final boolean needsStart = activeBinders.isEmpty();
            activeBinders.add(this);
            if (needsStart) {
                agent.start();
            }
            updateWakeupCapability();
        }
    }

    /**
     * Removing the last member stops the agent. This also runs on disable and in stopListen, even
     * when this instance was not a member, and then stops the agent if the set is empty.
     */
    private void unbind() {
        synchronized (activeBinders) {
            Timber.tag(TAG).d("UNBIND %s", this);
            final KakaoIAgent agent = KakaoI.getAgent();
            agent.removeListener(kakaoiAgentListener);
            activeBinders.remove(this);
            if (activeBinders.isEmpty()) {
                agent.stop();
            }
            updateWakeupCapability();
        }
    }

    /**
     * Combines the flags of the set's members: binders with false and true give true, and an empty
     * set gives false. Iterating the copy-on-write set works on a snapshot, so
     * setWakeupDetectRequired can call this without the lock.
     */
    private void updateWakeupCapability() {
        boolean wakeUpRequired = false;
        for (KakaoIListeningBinder binder : activeBinders) {
            if (binder.wakeupDetectRequired) {
                wakeUpRequired = true;
                break;
            }
        }
        wakeupDetectRequiredSubject.onNext(wakeUpRequired);
    }

    /**
     * Add {@code StateListener}
     *
     * @param listener {@code StateListener}
     */
    public void addListener(final KakaoI.StateListener listener) {
        // Registers nothing before startListen or once the container reports it is disposed,
        // which stopListen causes.
        if (disposables != null && !disposables.isDisposed()) {
            // distinctUntilChanged drops repeated state codes. Each subscription delivers on the
            // Android main thread.
            Disposable stateDisposable = stateSubject.distinctUntilChanged()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(s -> listener.onStateChanged((Integer) s));
            // Android Pair compares both fields, so the same tag and text twice in a row is
            // delivered only once.
            Disposable resultDisposable = resultSubject.distinctUntilChanged()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(item -> {
                        Pair result = (Pair) item;
                        if (((Integer) result.first) == PARTIAL) {
                            listener.onPartialResult((String) result.second);
                        } else {
                            listener.onResult((String) result.second);
                        }
                    });
            Disposable beforeWakeUpDisposable = beforeWakeUpSubject
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(s -> listener.onBeforeRecognize((Boolean) s));

            // This local list shadows the field. It is stored per listener so removeListener can
            // find exactly these three subscriptions.
            List<Disposable> disposables = new ArrayList<>();
            disposables.add(stateDisposable);
            disposables.add(resultDisposable);
            disposables.add(beforeWakeUpDisposable);
            disposableMap.put(listener, disposables);

            // The same subscriptions also go into the container, so stopListen's dispose ends
            // them.
            this.disposables.add(stateDisposable);
            this.disposables.add(resultDisposable);
            this.disposables.add(beforeWakeUpDisposable);
        }
    }

    /**
     * Cancels the current dialog when this {@code KakaoIListeningBinder} is active.
     */
    public synchronized void cancelDialog() {
        // The membership check makes the call a no-op while this instance is unbound or disabled.
        // It locks on this instance, not on activeBinders.
        if (!activeBinders.contains(this)) {
            return;
        }
        KakaoI.getAgent().cancelDialog();
    }

    /**
     * Cancels ASR when this {@code KakaoIListeningBinder} is active.
     */
    public synchronized void cancelRecognition() {
        if (!activeBinders.contains(this)) {
            return;
        }
        KakaoI.getAgent().cancelRecognition();
    }

    /**
     * @return true when listening
     */
    public synchronized boolean isRecognizing() {
        if (!activeBinders.contains(this)) {
            return false;
        }
        return KakaoI.getAgent().isRecognizing();
    }

    @Override
    public void onAgreementRequired(int errorCode) {
        // The supplier builds the sign-in intent in terms-approval mode from whatever context the
        // receiver passes.
        eventListener.onAgreementRequired(context -> SdkSignInActivity.Companion.newIntent(context, "MODE_TERMS_APPROVE"));
    }

    @Override
    public void onAuthError(int errorCode) {
        eventListener.onError(new RuntimeException("KAKAOI Exception KAKAO_I_AUTH_ERROR(" + errorCode + ")"));
    }

    @Override
    public void onErrorResponseReceived(int errorCode) {
        Timber.tag(TAG).w("onErrorResponseReceived: %d", errorCode);
        // A 503 only disconnects the client and keeps listening. Any other code finishes the media
        // session and stops listening. Both paths report an exception built from the code.
        if (errorCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            Timber.tag("disconnect_tag").d("KakaoIListeningBinder onErrorResponseReceived()");
            KakaoI.getKakaoIClient().disconnect();
        } else {
            KakaoI.getSuite().getMediaSessionManager().finishSession();
            stopListen();
        }
        // Interceptor callbacks only fire after startListen registers this instance, which needs a
        // non-null listener, so the other handlers call eventListener directly.
        EventListener l = eventListener;
        if (l != null) {
            l.onError(ExceptionManager.getException(errorCode));
        }
    }

    @Override
    public void onInvalidAiid(int errorCode) {
        // Without web auth, the stored AIID is dropped and a new instance is requested
        // asynchronously. On success the string id becomes the AIID and the numeric id is stored;
        // a failure is only logged. The error below is reported without waiting for the request.
        if (!KakaoI.getConfig().useConnectWebAuth) {
            // remove AIID from storage to create new one.
            KakaoI.getSuite().getFavor().delete("AIID");
            // create new KAKAO_I instance.
            AppApiKt.getApi().addInstance()
                    .subscribe(item -> {
                        Instance instance = item;
                        KakaoI.setAIID(instance.getIdString());
                        KakaoI.getSuite().getFavor().set("REG_APP_ID", instance.getIdNumber());
                    }, t -> {
                        Timber.e(t);
                    });
        }
        eventListener.onError(new RuntimeException("KAKAOI Exception KAKAO_I_INVALID_AIID(" + errorCode + ")"));
    }

    @Override
    public void onUnauthorized(int errorCode) {
        eventListener.onAuthorizeFailed();
    }

    @Override
    public void onUnderMaintenance(int errorCode) {
        eventListener.onError(new RuntimeException("KAKAOI Exception KAKAO_I_UNDER_MAINTENANCE"));
    }

    @Override
    public void onUpdateRequired(int errorCode) {
        eventListener.onError(new RuntimeException("KAKAOI Exception KAKAO_I_UPDATE_REQUIRED"));
    }

    /**
     * Remove registered {@code StateListener}
     *
     * @param listener {@code StateListener}
     * @see #addListener(KakaoI.StateListener)
     */
    public void removeListener(final KakaoI.StateListener listener) {
        // CompositeDisposable.remove also disposes what it removes, so the listener's three
        // subscriptions stop. An unknown listener, or a call before startListen, does nothing.
        if (disposables != null) {
            List<Disposable> disposableList = disposableMap.remove(listener);
            if (disposableList != null) {
                for (Disposable disposable : disposableList) {
                    disposables.remove(disposable);
                }
            }
        }
    }

    /**
     * Requests ASR for a button tap when this {@code KakaoIListeningBinder} is active.
     */
    public synchronized void requestRecognition() {
        if (!activeBinders.contains(this)) {
            return;
        }
        // Each request method builds a different Recognition kind: button tap, mini link with its
        // inflow, or Sena.
        KakaoI.getAgent().requestRecognition(Recognition.Companion.newRecognitionForButtonTap());
    }

    /**
     * Requests ASR for the given inflow when this {@code KakaoIListeningBinder} is active.
     */
    public synchronized void requestRecognitionForMiniLink(Inflow inflow) {
        if (!activeBinders.contains(this)) {
            return;
        }
        KakaoI.getAgent().requestRecognition(Recognition.Companion.newRecognitionForMiniLink(inflow));
    }

    public synchronized void requestRecognitionForSena() {
        if (!activeBinders.contains(this)) {
            return;
        }
        KakaoI.getAgent().requestRecognition(Recognition.Companion.newRecognitionForSena());
    }

    /**
     * Publishes the new combined flag at once. The flag only counts while this instance is in the
     * active set.
     */
    public void setWakeupDetectRequired(boolean required) {
        this.wakeupDetectRequired = required;
        updateWakeupCapability();
    }

    /**
     * eventListener may be null; then startListen neither registers an interceptor nor subscribes
     * to errorSubject.
     */
    KakaoIListeningBinder(final Context context, EventListener eventListener, boolean wakeupDetectRequired) {
        this.context = context;
        this.eventListener = eventListener;
        this.wakeupDetectRequired = wakeupDetectRequired;
    }

    synchronized void startListen() {
        if (bound) {
            throw new IllegalStateException("Already bound");
        }

        // A non-empty array of missing permissions aborts before any state changes; null or empty
        // passes.
        String[] permissions = KakaoIHelper.checkRequiredPermissions(context);
        if (permissions != null && permissions.length != 0) {
            throw new IllegalStateException("Permissions not granted : " + Arrays.toString(permissions));
        }

        Timber.tag(TAG).d("KakaoIListeningBinder startListen %s", this);

        // A new container is needed because one disposed by an earlier stopListen would dispose
        // anything added to it.
        disposables = new io.reactivex.disposables.CompositeDisposable();

        if (eventListener != null) {
            KakaoI.getKakaoIClient().addInterceptor(KakaoIListeningBinder.this);
            disposables.add(errorSubject
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(item -> {
                        int error = (Integer) item;
                        // A stream reset is reported and the connection dropped without stopping
                        if (error == Constants.ERROR_STREAM_RESET) {
                            eventListener.onError(ExceptionManager.getException(error));
                            Timber.tag("disconnect_tag").d("KakaoIListeningBinder Constants.ERROR_STREAM_RESET");
                            KakaoI.getKakaoIClient().disconnect();
                            return;
                        }
                        // ERROR_MIC_UNAVAILABLE, ERROR_WITHDRAWAL, DISPOSE_BY_USER and the default stop
                        // listening. Only ERROR_WITHDRAWAL and the default also finish the media
                        // session. ERROR_CLIENT only reports and keeps listening.
                        switch (error) {
                            case Constants.ERROR_MIC_UNAVAILABLE:
                                eventListener.onMicUnavailable();
                                stopListen();
                                break;
                            case Constants.ERROR_WITHDRAWAL:
                                eventListener.onWithdrawal();
                                KakaoI.getSuite().getMediaSessionManager().finishSession();
                                stopListen();
                                break;
                            case Constants.DISPOSE_BY_USER:
                                stopListen();
                                break;
                            case Constants.ERROR_CLIENT:
                                eventListener.onError(ExceptionManager.getException(error));
                                break;
                            default:
                                eventListener.onError(new RuntimeException("KAKAOI Exception " + error));
                                KakaoI.getSuite().getMediaSessionManager().finishSession();
                                stopListen();
                                break;
                        }
                    }));
        }

        // bound and onStartListen come before the enabled subscription, which may bind at once.
        bound = true;
        if (eventListener != null) {
            eventListener.onStartListen();
        }

        // true connects the client and binds. false unbinds and pushes 1, a code outside the range
        // stateOf produces.
        disposables.add(KakaoIHelper.observeEnabled()
                .subscribe(enabled -> {
                    if (enabled) {
                        KakaoI.getKakaoIClient().connect();
                        bind();
                    } else {
                        unbind();
                        stateSubject.onNext(1);
                    }
                }));
    }

    /**
     * Can run from inside the error subscription. Disposing first stops further enabled or error
     * events from binding again. The container must already exist, so startListen has to come
     * first.
     */
    public synchronized void stopListen() {
        Timber.tag(TAG).d("KakaoIListeningBinder stopListen %s", this);
        bound = false;

        disposables.dispose();

        KakaoI.getKakaoIClient().removeInterceptor(this);

        if (eventListener != null) {
            eventListener.onStopListen();
        }

        unbind();
    }

    /**
     * Stop ASR
     */
    public synchronized void stopRecognition() {
        if (!activeBinders.contains(this)) {
            return;
        }
        KakaoI.getAgent().stopRecognition();
    }

    /**
     * onStartListen and onStopListen bracket a session. The other callbacks map error codes from
     * the interceptor and errorSubject.
     */
    @Keep
    public interface EventListener {
        void onStartListen();

        void onStopListen();

        void onError(Exception e);

        void onMicUnavailable();

        void onAuthorizeFailed();

        void onAgreementRequired(KakaoI.IntentSupplier supplier);

        void onWithdrawal();
    }
}
