/*
 * Runs a voice-recognition state machine that hands one exclusive audience at a time to the shared
 * auditorium. Wake-word detections, expect-speech directives and direct calls all go through
 * requestRecognition, which creates a RecognizeTask and moves state from IDLE to AWAKENING or
 * RECOGNIZING. A server WAKEUP result then moves AWAKENING to RECOGNIZING, the task's callbacks
 * move it to BUSY and back to IDLE, and FAVORED blocks every transition except a forced one.
 * setState fires the listener callbacks on ExecutorPool, releases the headset mic and calls
 * updateAuditorium, which chooses whether the task, the favored audience or the wake-up detector
 * gets exclusive attendance. Most state changes run under the object's monitor.
 */
package com.kakao.i.service

import android.os.SystemClock
import android.os.SystemClock.elapsedRealtime
import androidx.annotation.Keep
import com.kakao.i.Constants
import com.kakao.i.KakaoI
import com.kakao.i.KakaoIListeningBinder
import com.kakao.i.concurrent.ExecutorPool
import com.kakao.i.http.KakaoIClient
import com.kakao.i.master.AudioMaster
import com.kakao.i.message.DebugItemBody
import com.kakao.i.message.Events
import com.kakao.i.message.ExpectSpeechBody
import com.kakao.i.message.InformAnalyzedBody
import com.kakao.i.message.InformRecognizedBody
import com.kakao.i.service.headset.HeadsetSupporter
import com.kakao.i.util.VolumeUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.lang.System.currentTimeMillis
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Also listens to a WakeWordDetector, and onWakeWordDetected is its entry point for wake-word
 * recognitions.
 */
@Keep
class KakaoIAgent(
        val client: KakaoIClient,
        val audioMaster: AudioMaster
) : WakeWordDetector.Listener {
    /**
     * AWAKENING means a task exists but the server has not yet verified the wake word. BUSY is
     * entered from RECOGNIZING when the task stops sending. FAVORED can only be left through a
     * forced setState, which unfavor does.
     */
    @Keep
    enum class State {
        IDLE, AWAKENING, RECOGNIZING,
        BUSY, FAVORED
    }

    /**
     * Every method defaults to a no-op. Most are delivered through ExecutorPool rather than on the
     * caller's thread, but onBeforeWakeUp runs directly inside requestRecognition while the
     * monitor is held.
     */
    @Keep
    interface Listener {
        fun onAwaken() {}
        fun onBeforeWakeUp(wakeWord: Boolean) {}
        fun onStartRecognizing(recognition: Recognition) {}
        fun onRecognitionPrepared() {}
        fun onWakeWordVerified(wakeWord: String?) {}
        fun onBeginningOfSpeech() {}
        fun onPartialResult(text: String?) {}
        fun onFinalResult(text: String?) {}
        fun onEndOfSpeech() {}
        fun onInformAnalyzed(dialogRequestId: String?, body: InformAnalyzedBody) {}
        fun onFinishRecognizing() {}
        fun onError(error: Int) {}
        fun onUnreachable(message: String?) {}
        fun onStateChanged(newState: State, oldState: State) {}
    }
    /**
     * Handles voice-remote inflows. While isPending is true, isExpectSpeechPending reports true,
     * and cancelPendingExpectSpeech stops it.
     */
    interface RemoteMicController {
        fun isPending(): Boolean
        fun startRecognition(recognition: Recognition)
        fun stopRecognition()
    }
    /**
     * Open with all no-op methods, so a subclass can override only the callbacks it needs.
     */
    open class DefaultListener : Listener

    /**
     * Gates updateAuditorium in AWAKENING and RECOGNIZING. It is set at once on AWAKENING, but in
     * RECOGNIZING only after prepareRecognition finishes, and releaseRecognition clears it.
     */
    private var recognitionPrepared = false
    val recognition: Recognition?
        get() = recognizeTask?.recognition

    /**
     * elapsedRealtime of the last accepted wake-word detection, used to measure how long server
     * verification took.
     */
    private var detectedAt: Long = 0
    private val listeners = CopyOnWriteArraySet<Listener>()
    /**
     * Dialog ids canceled while not recognizing. requestRecognition refuses any recognition that
     * carries one of them.
     */
    private val canceledItems = CopyOnWriteArrayList<String>()
    /**
     * Only filled while a task exists; onShutdown sends the whole queue as one debug-trace event
     * and then clears it.
     */
    private val debugTraces = LinkedBlockingQueue<DebugItemBody>()
    /**
     * Set by start and cleared by stop. requestRecognition refuses while it is false, and the
     * wake-up detector is only attended while it is true.
     */
    private var isListening = false
    /**
     * The setter re-runs updateAuditorium, so the wake-up detector is attached or detached as soon
     * as the requirement changes.
     */
    private var wakeupDetectRequired: Boolean = false
        set(value) {
            field = value
            updateAuditorium()
        }

    private var recognizeTask: RecognizeTask? = null
    /**
     * Starts disposed, so isExpectSpeechPending is false until onExpectSpeech subscribes.
     */
    private var expectSpeechDisposable = Disposables.disposed()
    private var headsetSupporter: HeadsetSupporter? = null
    /**
     * Whether the current recognition uses the Bluetooth headset mic. releaseRecognition does not
     * reset it, so it carries over to decide the mic for the next expect-speech inflow, and it
     * also routes the wake-up and cancel sounds to the headset.
     */
    private var headsetMicUsed: Boolean = false
    val dialogRequestId: String?
        get() = recognizeTask?.dialogRequestId

    /**
     * onExpectSpeech reuses the last audio route only within 60 s of this time.
     */
    private var lastRecognitionElapsed: Long = 0

    /**
     * When true, prepareRecognition prefers the Bluetooth mic whatever the activator type is. The
     * headset mic still needs the BT-mic config, inflow support and a successful headset start.
     */
    var useHfpProfile: Boolean = false

    /**
     * Lets task callbacks and the prepare thread ignore a task that is no longer the current one.
     */
    private fun isActiveTask(task: RecognizeTask): Boolean {
        return recognizeTask == task
    }
    /**
     * Runs on a new thread because the headset start and the 150 ms pause block.
     */
    private fun prepareRecognition(task: RecognizeTask) {
        Schedulers.newThread().scheduleDirect {
            Timber.tag(TAG).d("prepareRecognition")
            val inflowType = task.recognition.activator.type
            // Example with the BT mic enabled and useHfpProfile false: BUTTON_TAP gives true,
            // WAKEWORD gives false, and EXPECT_REPLY repeats whatever the previous recognition
            // used.
            val preferBluetoothMic =
                if (useHfpProfile) true
                else if (KakaoI.getConfig().isBTMicEnabled()) when (inflowType) {
                    "WAKEWORD" -> false
                    "BUTTON_TAP" -> true
                    "EXPECT_CONTINUE", "EXPECT_REPLY" -> headsetMicUsed
                    else -> headsetMicUsed
                } else false
            // Short-circuits, so startVoiceRecognitionIfNeeded is only called when the config, the
            // inflow and the preference all allow the headset.
            headsetMicUsed = KakaoI.getConfig().isBTMicEnabled() && task.recognition.inflow.isHeadsetSupported()
                    && preferBluetoothMic
                    && headsetSupporter?.startVoiceRecognitionIfNeeded() == true
            // State may have left RECOGNIZING during the headset start, so release again to stop
            // the headset recognition this call may have just started.
            if (!isRecognizing) {
                releaseRecognition()
                return@scheduleDirect
            }
            // No wake-up sound when isStandaloneWakeUpSound is set or for mini-link inflows;
            // otherwise the sound goes to the headset if its mic is in use.
            if (!isStandaloneWakeUpSound && task.recognition.inflow.isMiniLink().not()) {
                playWakeup(inflowType, headsetMicUsed)
            }
            // Wake-word and headset-mic recognitions skip this 150 ms pause before being marked
            // prepared.
            if (inflowType != "WAKEWORD" && !headsetMicUsed) {
                Thread.sleep(150)
            }
            Timber.tag(TAG).d("prepareRecognition: onRecognitionPrepared")
            // Set only now, so the task gets the auditorium only after the mic choice and wake-up
            // sound are done, and only if this task is still the one recognizing.
            synchronized(this) {
                if (!isRecognizing || !isActiveTask(task)) return@scheduleDirect
                recognitionPrepared = true
            }
            // Listeners hear about it asynchronously, and updateAuditorium then gives the
            // auditorium to the now-prepared task.
            ExecutorPool.timedSubmit("onRecognitionPrepared") {
                listeners.forEach {
                    it.onRecognitionPrepared()
                }
            }
            updateAuditorium()
        }
    }

    /**
     * Called when leaving RECOGNIZING and when preparation finds recognition already over.
     */
    private fun releaseRecognition() {
        recognitionPrepared = false
        if (headsetMicUsed) {
            headsetSupporter?.stopVoiceRecognition()
        }
    }

    /**
     * Does nothing for an unchanged state, and unless force is set it refuses to leave FAVORED.
     * Callbacks are submitted in the order onStateChanged, then the exit callback of the old
     * state, then the entry action of the new one.
     */
    @Synchronized
    private fun setState(newState: State, cause: String?, force: Boolean = false) {
        val oldState = state
        if (oldState == newState) return
        if (force.not() && oldState == State.FAVORED) {
            Timber.tag(TAG).d("setState failed force (true) : $state -> $newState (cause= $cause)")
            return
        }
        state = newState
        Timber.tag(TAG).d("setState : $oldState -> $newState (cause= $cause)")
        ExecutorPool.timedSubmit("onStateChanged") {
            listeners.forEach {
                it.onStateChanged(newState, oldState)
            }
        }
        // Exit actions: leaving RECOGNIZING releases the mic and reports the end, and leaving IDLE
        // reports onAwaken.
        when (oldState) {
            State.RECOGNIZING -> {
                Timber.tag(TAG).d("onFinishRecognizing")
                releaseRecognition()
                ExecutorPool.timedSubmit("onFinishRecognizing") {
                    listeners.forEach {
                        it.onFinishRecognizing()
                    }
                }
            }
            State.IDLE -> {
                Timber.tag(TAG).d("onAwaken")
                ExecutorPool.timedSubmit("onAwaken") {
                    listeners.forEach {
                        it.onAwaken()
                    }
                }
            }
            else -> {
            }
        }
        when (newState) {
            State.RECOGNIZING -> {
                Timber.tag(TAG).d("onStartRecognizing")
                // RECOGNIZING is only entered after requestRecognition has set a task, otherwise
                // this throws.
                val task = recognizeTask!!
                prepareRecognition(task)
                ExecutorPool.timedSubmit("onStartRecognizing") {
                    listeners.forEach {
                        it.onStartRecognizing(task.recognition)
                    }
                }
            }
            State.AWAKENING -> {
                // Awakening skips prepareRecognition, so the task attends the auditorium at once.
                recognitionPrepared = true
            }
            State.FAVORED -> {
                // Stops the current task's sending so the favored audience can take the
                // auditorium; stopRecognition re-enters the same monitor. With no favored audience
                // the task keeps running, but the auditorium gets no exclusive audience.
                if (favoredAudience != null) {
                    stopRecognition()
                }
            }
            else -> {
            }
        }
        // audioMaster hears the recognizing flag after every real state change.
        updateAuditorium()
        audioMaster.notifyRecognizing(state == State.RECOGNIZING)
    }

    /**
     * Picks at most one exclusive audience. For example, IDLE with listening on, wake-up enabled
     * and detection required gives the wake-up detector, while RECOGNIZING before preparation
     * gives null.
     */
    private fun updateAuditorium() {
        val exclusive = when (state) {
            State.AWAKENING, State.RECOGNIZING -> {
                if (recognitionPrepared) recognizeTask
                else null
            }
            State.FAVORED -> favoredAudience
            State.BUSY, State.IDLE -> {
                if (!wakeupDisabled && isListening && wakeupDetectRequired) {
                    KakaoI.suite.wakeupDetector
                } else null
            }
        }
        KakaoI.suite.auditorium.attendExclusive(exclusive)
    }

    /**
     * Traces are dropped when no task exists.
     */
    fun addDebugTrace(name: String, baseTime: Long, processTime: Long) {
        if (recognizeTask != null) {
            debugTraces.offer(DebugItemBody.create(name, baseTime, processTime))
        }
    }

    fun addListener(listener: Listener): Boolean {
        return listeners.add(listener)
    }

    /**
     * Takes the id from the current task or else from the item being spoken, and does nothing if
     * both are null. The cancel event is sent on a coroutine. While recognizing the task is
     * canceled; otherwise the id is remembered so a later expect-speech recognition for it is
     * refused.
     */
    fun cancelDialog() {
        (dialogRequestId
                ?: KakaoI.suite.audioMaster.speakItem?.dialogRequestId)
        ?. let { id ->
            CoroutineScope(Dispatchers.Default).launch {
                Events.FACTORY.newRecognizerCanceled().also {
                    it.setDialogRequestId(id)
                    KakaoI.sendEvent(it)
                }
            }
            Timber.tag(TAG).w("Cancel dialogRequestId : $id")
            if (isRecognizing) {
                recognizeTask?.cancelRecognition()
            } else {
                canceledItems.add(id)
                cancelPendingExpectSpeech()
            }
        }
    }

    /**
     * Disposing ends the expect-speech polling before it submits. The remote mic is stopped only
     * if it is still pending.
     */
    fun cancelPendingExpectSpeech() {
        expectSpeechDisposable.dispose()
        remoteMicController?.let {
            if (it.isPending()) {
                it.stopRecognition()
            }
        }
    }

    @Synchronized
    fun cancelRecognition() {
        Timber.tag(TAG).d("cancelRecognition")
        recognizeTask?.cancelRecognition()
    }

    /**
     * Used only for sounds played on the headset; when it is null, wakeUpSoundEffect plays at full
     * volume instead.
     */
    var hfpWakeUpSoundEffect: WakeUpSoundEffect? = null
    var wakeUpSoundEffect: WakeUpSoundEffect? = null
    /**
     * When true, prepareRecognition plays no wake-up sound.
     */
    var isStandaloneWakeUpSound = false
    var remoteMicController: RemoteMicController? = null

    /**
     * Not forced, so any state moves to FAVORED, and a second call while favored is a no-op.
     */
    @Synchronized
    fun favor(cause: String) {
        setState(State.FAVORED, cause)
    }

    /**
     * The exclusive audience while FAVORED.
     */
    var favoredAudience: Auditorium.Audience? = null

    /**
     * A null id is never treated as canceled.
     */
    fun isCanceledDialog(dialogRequestId: String?): Boolean {
        return dialogRequestId != null && canceledItems.contains(dialogRequestId)
    }

    /**
     * True while the polling subscription is live or the remote mic reports pending.
     */
    fun isExpectSpeechPending(): Boolean {
        return expectSpeechDisposable.isDisposed.not()
                || remoteMicController?.isPending() ?: false
    }

    fun isFavored(): Boolean {
        return state == State.FAVORED
    }

    val isRecognizing: Boolean
        get() = state == State.RECOGNIZING

    /**
     * Chooses the inflow: the body's own inflow if it has one, otherwise the last audio route if
     * it is mini-link or the last recognition started under 60 s ago, and otherwise built-in. For
     * example, a route recorded 30 s after the last recognition is reused, but one 90 s after is
     * not.
     */
    fun onExpectSpeech(expectSpeechBody: ExpectSpeechBody, dialogRequestId: String?) {
        Timber.tag(TAG).d("onExpectSpeech")
        Timber.tag(TAG).d("isExpectSpeechPending enqueue")
        val inflow = expectSpeechBody.inflow?.let { Inflow.parse(it) } ?: KakaoI.getAudioMaster().lastAudioRoute.let {
            when {
                it.isMiniLink() -> it
                lastRecognitionElapsed.let { t -> elapsedRealtime() - t < 60_000L } -> it
                else -> Inflow.builtIn
            }
        }
        // Expecting speech on the built-in mic unmutes it, so micCondition never rejects a built-in
        // inflow.
        if (inflow.isBuiltIn() && micMuted) micMuted = false
        val micCondition = {
            (inflow.isBuiltIn().not() || micMuted.not())
                    .also { valid ->
                        if (!valid) Timber.tag(TAG).d("The expect speech is canceled because the microphone is disabled.")
                    }
        }
        val alarmCondition = {
            audioMaster.isAlarmOngoing.not()
                    .also { valid ->
                        if (!valid) Timber.tag(TAG).d("The expect speech is canceled because an alarm is active.")
                    }
        }
        // Keeps waiting while a speech is playing; starts the expected recognition once it has ended
        val speechCondition = {
            (audioMaster.isPlayingSpeech || audioMaster.isSpeechOngoing)
                    .also { speaking ->
                        if (!speaking) {
                            Timber.tag(TAG).d("inflow for expect speech : $inflow")
                            // requestRecognition may still refuse here, for instance when the
                            // state is not IDLE or the dialog was canceled.
                            ExecutorPool.timedSubmit("onExpectSpeech") {
                                val recognition = Recognition.newRecognitionForExpectSpeech(
                                    expectSpeechBody, dialogRequestId, inflow
                                )
                                if (inflow.isVoiceRemote()) {
                                    remoteMicController?.startRecognition(
                                            recognition.copy(inflow = Inflow.voiceRemote)
                                    )
                                } else if (inflow.isMiniLink()) {
                                    requestRecognition(recognition.copy(inflow = inflow))
                                } else {
                                    requestRecognition(recognition)
                                }
                            }
                            Timber.tag(TAG).d("The expect speech is started...")
                        }
                    }
        }
        // The first poll comes after 500 ms, then one every 100 ms. Polling stops for good when
        // the built-in mic is muted or an alarm is active. It also stops once no speech is
        // playing, and in that case speechCondition has already submitted the recognition. Disposing
        // the subscription cancels the wait.
        expectSpeechDisposable.dispose()
        expectSpeechDisposable = Observable
                .interval(500, 100, TimeUnit.MILLISECONDS)
                .takeWhile { micCondition.invoke() }
                .takeWhile { alarmCondition.invoke() }
                .takeWhile { speechCondition.invoke() }
                .subscribe()
    }

    /**
     * Forwards every body whether or not its dialog id matches the current one; the log only shows
     * both ids.
     */
    fun onInformAnalyzed(dialogRequestId: String?, body: InformAnalyzedBody) {
        Timber.tag(TAG).d("notifyInformAnalyzed (expected=${this.dialogRequestId}, actual=$dialogRequestId)")
        ExecutorPool.timedSubmit("onInformAnalyzed(${body.type}") {
            listeners.forEach {
                it.onInformAnalyzed(dialogRequestId, body)
            }
        }
    }

    /**
     * Dispatches on the result type; unknown types are ignored.
     */
    fun onInformRecognized(body: InformRecognizedBody, dialogRequestId: String?) {
        Timber.tag(TAG).d("notifyInformRecognized (expected=${this.dialogRequestId}, actual=$dialogRequestId)")
        when (body.type) {
            "WAKEUP" -> {
                Timber.tag(TAG).d("onWakeWordVerified")
                synchronized(this) {
                    // A WAKEUP result is dropped unless a recognition is awakening or already
                    // recognizing.
                    if (isRecognizing.not() && (state != State.AWAKENING)) {
                        return
                    }
                    // Example: detection at elapsed 10,000 and verification at 10,350 give a delay
                    // of 350 ms and a base time of the current wall clock minus 350.
                    elapsedRealtime()
                            .minus(detectedAt)
                            .let { delay ->
                                currentTimeMillis() - delay to delay
                            }
                            .also { x ->
                                Timber.d("#### delayWakeWordVerified ${x.second} ms #### ")
                                addDebugTrace("delayWakeWordVerified", x.first, x.second)
                            }
                    ExecutorPool.timedSubmit("onWakeWordVerified") {
                        listeners.forEach {
                            it.onWakeWordVerified(body.text)
                        }
                    }
                    // Not forced, so this is refused if the agent has been favored in the
                    // meantime.
                    setState(State.RECOGNIZING, "wakeWordVerified", false)
                }
            }
            "PARTIAL" -> {
                Timber.tag(TAG).d("onPartialResult")
                ExecutorPool.timedSubmit("onPartialResult") {
                    listeners.forEach {
                        it.onPartialResult(body.text)
                    }
                }
            }
            "BPD" -> {
                // onShutdown compares this with task.startedAt to decide whether to check
                // reachability.
                recognizeTask?.lastBeginningPointDetected = SystemClock.uptimeMillis()
                Timber.tag(TAG).d("onBeginningOfSpeech")
                ExecutorPool.timedSubmit("onBeginningOfSpeech") {
                    listeners.forEach {
                        it.onBeginningOfSpeech()
                    }
                }
            }
            "EPD" -> {
                Timber.tag(TAG).d("onEndOfSpeech")
                ExecutorPool.timedSubmit("onEndOfSpeech") {
                    listeners.forEach { it.onEndOfSpeech() }
                }
            }
            "ERROR" -> {
                Timber.tag(TAG).d("TYPE_ERROR : code = ${body.code}" +
                        " , ${recognizeTask?.recognition?.inflow?.isMiniLink()}")
		when {
                    // Error code 4 during recognition plays the cancel sound unless the inflow is
                    // mini-link. A missing task makes the check null, which is not false, so no
                    // sound plays.
                    body.code == 4 && isRecognizing -> {
                        if (recognizeTask?.recognition?.inflow?.isMiniLink() == false) {
                            playCancelSound(tag = null, playOnHeadset = headsetMicUsed)
                        }
                    }
                }
            }
            "FINAL" -> {
                Timber.tag(TAG).d("onFinalResult")
                ExecutorPool.timedSubmit("onFinalResult") {
                    listeners.forEach {
                        it.onFinalResult(body.text)
                    }
                }
            }
        }
    }

    /**
     * Stops sending whether or not the given id matches the current one.
     */
    @Synchronized
    fun onStopCapture(dialogRequestId: String?) {
        Timber.tag(TAG).d("onStopCapture (expected=%s, actual=%s)", this.dialogRequestId, dialogRequestId)
        recognizeTask?.stopSending()
    }

    /**
     * Ignored when the mic is muted, when not IDLE, or when the speech playing contains the wake
     * word. detectedAt is recorded before the request so the verification delay can be measured.
     */
    override fun onWakeWordDetected(verified: Boolean, score: Float, start: Float, end: Float) {
        if (micMuted) {
            Timber.tag(TAG).d("Ignore wake word detection - mic is muted")
            return
        }
        if (state != State.IDLE) {
            Timber.tag(TAG).d("Ignore wake word detection - state=$state")
            return
        }
        if (audioMaster.speakHasWakeWord()) {
            Timber.tag(TAG).d("Ignore wake word detection - speech containing wake word is playing")
            return
        }
        detectedAt = elapsedRealtime()
        Timber.tag(TAG).i("onWakeWordDetected : reliable? $verified, reliability? $score")
        requestRecognition(Recognition.newRecognitionForWakeup(verified, score, start, end))
    }

    override fun onWakeWordChanged(wakeWord: String) {
    }

    override fun onWakeWordSensitivityChanged(sensitivity: Float) {
    }

    fun playAudioRouteChange() {
        wakeUpSoundEffect?.playAudioRouteChange()
    }

    fun playCancelSound(tag: String?, playOnHeadset: Boolean = false) {
        playSoundEffect(tag, playOnHeadset, WakeUpSoundEffect.SoundType.CANCEL)
    }

    fun playWakeup(tag: String?, playOnHeadset: Boolean = false) {
        playSoundEffect(tag, playOnHeadset, WakeUpSoundEffect.SoundType.WAKE_UP)
    }

    /**
     * The headset volume is the headset's last media volume divided by the current volume
     * fraction, capped at 1. For example, 0.3 / 0.6 gives 0.5, and 0.8 / 0.4 gives 2, which is
     * capped to 1.
     */
    private fun playSoundEffect(
        tag: String?,
        playOnHeadset: Boolean = false,
        soundType: WakeUpSoundEffect.SoundType
    ) {
        var volume = 1f
        var ue = hfpWakeUpSoundEffect
            .takeIf { playOnHeadset }
            ?.also {
                val ratio = headsetSupporter?.lastMediaVolumeFraction ?: 0f
                val v = ratio.div(VolumeUtils.getCurrentVolumeFraction(0))
                volume = v.coerceAtMost(1f)
            }
        (ue ?: wakeUpSoundEffect).let { target ->
            when (soundType) {
                WakeUpSoundEffect.SoundType.WAKE_UP -> target?.playWakeUp(tag, volume)
                WakeUpSoundEffect.SoundType.CANCEL -> target?.playCancelSound(tag, volume)
            }
        }

    }

    /**
     * Only setState writes it.
     */
    var state: State = State.IDLE
        private set
    /**
     * Stored in the favor store rather than in a field; the setter refreshes the auditorium so the
     * wake-up detector follows the change.
     */
    var wakeupDisabled: Boolean
        get() = KakaoI.suite.favor.get(KEY_WAKE_UP_DISABLED, false)
        set(value) {
            KakaoI.suite.favor.set(KEY_WAKE_UP_DISABLED, value)
            updateAuditorium()
        }
    /**
     * Persisted under KEY_MIC_MUTED on each set, but the setter does not touch the auditorium.
     */
    var micMuted: Boolean = false
        set(value) {
            field = value
            Timber.tag(TAG).d("setMicMuted: $value")
            KakaoI.suite.favor.set(KEY_MIC_MUTED, value)
        }
    /**
     * False when no task exists.
     */
    val stopped: Boolean
        get() = recognizeTask?.stopped ?: false

    /**
     * Wake-up detection is either always required or follows the binder subject, and each change
     * re-runs updateAuditorium through the setter. A headset supporter exists only when the BT mic
     * is enabled.
     */
    init {
        if (KakaoI.getConfig().wakeupDetectionAlwaysOn) {
            wakeupDetectRequired = true
        } else {
            KakaoIListeningBinder.wakeupDetectRequiredSubject
                    .distinctUntilChanged()
                    .subscribe { it: Boolean ->
                        wakeupDetectRequired = it
                    }
        }
        if (KakaoI.getConfig().isBTMicEnabled()) {
            headsetSupporter = HeadsetSupporter()
        }
        updateAuditorium()
    }

    fun removeListener(listener: Listener): Boolean {
        return listeners.remove(listener)
    }

    /**
     * Refuses, in this order, when disconnected while idle connections are allowed, when not
     * listening, when not IDLE, or when the dialog was canceled. Otherwise it replaces the task,
     * fires onBeforeWakeUp and enters AWAKENING or, with skipAwakening, RECOGNIZING.
     */
    @Synchronized
    fun requestRecognition(recognition: Recognition): Boolean {
        if (client.allowIdleState && client.isConnected.not()) {
            Timber.tag(TAG).d("Ignored requestRecognize : client is not connected ")
            return false
        }
        if (isListening.not()) {
            Timber.tag(TAG).w("Ignored requestRecognize : not listening")
            return false
        }
        if (state != State.IDLE) {
            Timber.tag(TAG).w("Ignored requestRecognize : state? $state")
            return false
        }
        if (isCanceledDialog(recognition.dialogRequestId)) {
            Timber.tag(TAG).w("Cancel requestRecognize : ${recognition.dialogRequestId}")
            return false
        }
        Timber.tag(TAG).d("Start requestRecognize : activator? ${recognition.activator}")
        // A direct request replaces any pending expect-speech wait.
        cancelPendingExpectSpeech()
        lastRecognitionElapsed = elapsedRealtime()
        val logMsg = "requestRecognize [passAwaken? ${recognition.skipAwakening}" +
                ", activator? ${recognition.activator}"
        recognizeTask = RecognizeTask(recognition, object : RecognizeTask.Callback {
            // Only the current task returns the agent to IDLE; a stale task still flushes its
            // traces and may check reachability.
            override fun onShutdown(task: RecognizeTask, cause: String?) {
                if (isActiveTask(task)) {
                    setState(State.IDLE, "RecognizeTask.reset <- $cause", false)
                }
                // If no beginning of speech was detected after the task started, reachability is
                // checked.
                if (task.lastBeginningPointDetected < task.startedAt) {
                    checkReachable()
                }
                if (debugTraces.isNotEmpty()) {
                    Events.FACTORY.newDebugTrace(ArrayList(debugTraces))
                            .also {
                                debugTraces.clear()
                                it.httpRequestId = task.httpRequestId
                                client.send(it)
                            }
                }
            }

            // Listeners are told only when client.checkReachable throws.
            private fun checkReachable() {
                ExecutorPool.timedSubmit("onUnreachable") {
                    try {
                        client.checkReachable()
                    } catch (e: Throwable) {
                        listeners.forEach {
                            it.onUnreachable(e.message)
                        }
                    }
                }
            }

            // Listeners hear errors only from the current task.
            override fun onError(task: RecognizeTask, error: Int) {
                if (isActiveTask(task)) {
                    ExecutorPool.timedSubmit("onError") {
                        listeners.forEach {
                            it.onError(error)
                        }
                    }
                }
                when (error) {
                    // ERROR_NETWORK also triggers a reachability check, whether or not the task is
                    // still current.
                    Constants.ERROR_NETWORK -> {
                        checkReachable()
                    }
                }
            }

            // Moves to BUSY only if this task is current and still recognizing.
            override fun onStopSending(task: RecognizeTask) {
                if (isActiveTask(task) && isRecognizing) {
                    setState(State.BUSY, "RecognizeTask.onStopSending", false)
                }
            }
        })
        val wakeWord = recognition.activator.type == "WAKEWORD"
        listeners.forEach {
            it.onBeforeWakeUp(wakeWord)
        }
        setState(
            if (recognition.skipAwakening) State.RECOGNIZING else State.AWAKENING, logMsg, false
        )
        return true
    }

    /**
     * Must be called before any recognition is accepted, because isListening starts false.
     */
    fun start() {
        isListening = true
        updateAuditorium()
    }

    /**
     * Stops sending before going IDLE. setState is not forced, so a favored agent stays FAVORED.
     */
    fun stop() {
        Timber.tag(TAG).d("STOP LISTENING")
        isListening = false
        updateAuditorium()
        recognizeTask?.stopSending()
        if (isExpectSpeechPending()) {
            cancelPendingExpectSpeech()
        }
        setState(State.IDLE, "unbind", false)
    }

    @Synchronized
    fun stopRecognition() {
        Timber.tag(TAG).d("stopRecognition")
        recognizeTask?.stopSending()
    }

    /**
     * Returns the new value after flipping it.
     */
    fun toggleMicMuted(): Boolean {
        micMuted = !micMuted
        return micMuted
    }

    /**
     * Forced, the only forced path here, so it leaves FAVORED for IDLE.
     */
    @Synchronized
    fun unfavor(cause: String) {
        setState(State.IDLE, cause, true)
    }

    companion object {
        private const val TAG = "KakaoIAgent"
        private const val KEY_MIC_MUTED = "micMuted"
        private const val KEY_WAKE_UP_DISABLED = "WAKE_UP_DISABLED"
    }
}
