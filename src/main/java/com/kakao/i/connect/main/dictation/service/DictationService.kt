/*
 * Runs one dictation session as a foreground service and exposes its state to bound clients
 * through LiveData and flows. onStartCommand starts recording through DictationManager and
 * registers the agent listener, the down-channel interceptor and the record-error listener, but
 * only when the intent's id differs from the id stored in shared preferences; onDestroy removes
 * them. Agent callbacks feed recognized and analyzed text into the note LiveData on the main
 * thread, while interceptor results track connection state and add up the time spent offline.
 * Finishing happens on task removal, mic loss, the one-hour cap, the record timeout or the pause
 * timeout, and finishDictation reads the offline total to flag an upload suggestion.
 */
package com.kakao.i.connect.main.dictation.service

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.edit
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.main.dictation.data.DictationManager
import com.kakao.i.connect.main.dictation.ui.DictationAgentActivity
import com.kakao.i.connect.main.dictation.ui.data.DictationNoteLiveData
import com.kakao.i.connect.main.dictation.ui.data.SingleLiveEvent
import com.kakao.i.connect.util.secondsToReadableTime
import com.kakao.i.http.KakaoIInterceptor
import com.kakao.i.message.InformAnalyzedBody
import com.kakao.i.service.Auditorium
import com.kakao.i.service.KakaoIAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Timed
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class DictationService : LifecycleService(), KakaoIAgent.Listener, CoroutineScope {

    companion object {
        private const val TITLE_TAG = "TITLE_TAG"

        fun newIntent(applicationContext: Context): Intent {
            return Intent(applicationContext, DictationService::class.java)
        }

        fun newIntent(applicationContext: Context, dictationId: String, title: String): Intent {
            return newIntent(applicationContext).putExtra("KEY_DICTATION_ID", dictationId)
                .putExtra(TITLE_TAG, title)
        }

        /**
         * Set true in onStartCommand and false in onDestroy, so other code can check for a live
         * session without binding.
         */
        val isRunning: AtomicBoolean = AtomicBoolean(false)
    }

    /**
     * Gives bound clients the service instance itself, so they can call its public methods and
     * observe its LiveData directly.
     */
    inner class ServiceBinder : Binder() {
        val service: DictationService
            get() = this@DictationService
    }

    private val sharedPref: SharedPreferences by lazy {
        applicationContext.getSharedPreferences(DictationManager.PREF_NAME, Context.MODE_PRIVATE)
    }

    private val dictationManager: DictationManager by lazy {
        DictationManager.getInstance(applicationContext)
    }

    private val notificationManager: NotificationManagerCompat by lazy { NotificationManagerCompat.from(this) }

    /**
     * Taken from the start intent's extra; a later start without the extra keeps the previous id.
     */
    private lateinit var dictationId: String
    private val _dictationTitle = MutableLiveData<String>()
    private val _dictationNoteLiveData = DictationNoteLiveData()
    private val _isListening = MutableLiveData(true)
    private val _isSaveSuccess = SingleLiveEvent<Unit>()
    private val _disconnectedEvent = SingleLiveEvent<Unit>()

    /**
     * Starts at Long.MAX_VALUE so isOverTime's difference is negative until doOnSubscribe sets a
     * real start time.
     */
    private var startTimeInMillis = Long.MAX_VALUE
    /**
     * Set true by partial results and back to false by any loud buffer; while true, silence
     * detection cannot fire.
     */
    private var isReceiveResult = false

    /**
     * disconnectedAt is the elapsedRealtime of the latest disconnection, and
     * disconnectionTimeInMillis is the total offline time across all outages in this session.
     */
    private var disconnectedAt = 0L
    private var disconnectionTimeInMillis = 0L
    private var pauseTimeoutJob: Job? = null
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * With the SupervisorJob, one failed child coroutine does not cancel the others; onDestroy
     * cancels the whole context.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default + SupervisorJob()

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return ServiceBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        isRunning.set(true)
        when {
            // From API 34 the microphone type must be given here. The id 100 matches the notify
            // call in observingServiceTime, so timer updates replace this notification.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                startForeground(
                    100,
                    createNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                )
            }
            else -> {
                startForeground(
                    100,
                    createNotification()
                )
            }
        }
        intent?.getStringExtra(TITLE_TAG)?.let {
            _dictationTitle.value = it
        }
        intent?.getStringExtra("KEY_DICTATION_ID")?.let {
            dictationId = it
        }
        // Skips a second start and duplicate listener registration when a start command arrives
        // for the id already stored as running; the id is then saved either way.
        val expectedId = sharedPref.getString("KEY_DICTATION_ID", "")
        if (dictationId != expectedId) {
            startDictation()
            startRecordTimeout()
            KakaoI.getAgent().addListener(this)
            KakaoI.getKakaoIClient().addInterceptor(downChannelInterceptor)
            KakaoI.getKakaoIClient().skipOnIdleListener()
            KakaoI.getAuditorium().addRecordErrorListener(recordErrorListener)
        }

        sharedPref.edit {
            putString("KEY_DICTATION_ID", dictationId)
        }
        // The system will not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onStateChanged(newState: KakaoIAgent.State, oldState: KakaoIAgent.State) {
        // Callbacks can arrive off the main thread, and LiveData.value must be set on it.
        AndroidSchedulers.mainThread().scheduleDirect {
            when (newState) {
                KakaoIAgent.State.IDLE -> {
                    _isListening.value = false
                }

                KakaoIAgent.State.FAVORED -> {
                    _isListening.value = true
                }

                else -> Unit
            }
        }
    }

    /**
     * Swiping the app away saves the dictation with the default title before stopping.
     */
    override fun onTaskRemoved(intent: Intent?) {
        super.onTaskRemoved(intent)
        launch {
            finishDictation()
            stopForeground()
            stopSelf()
        }
    }

    /**
     * Undoes each registration made in onStartCommand. Cancelling the context also stops the
     * timeouts and the notification timer collector.
     */
    override fun onDestroy() {
        super.onDestroy()

        isRunning.set(false)
        KakaoI.getKakaoIClient().removeInterceptor(downChannelInterceptor)
        KakaoI.getKakaoIClient().resetOnIdleListener()
        KakaoI.getAuditorium().removeRecordErrorListener(recordErrorListener)
        KakaoI.getAgent().removeListener(this@DictationService)
        coroutineContext.cancel()
        releaseWakeLock()
    }

    private fun createNotification(): Notification {
        // Tapping the notification opens DictationAgentActivity; FLAG_IMMUTABLE is only passed
        // from API 23 on.
        val pendingIntent = TaskStackBuilder.create(this).run {
            addNextIntent(DictationAgentActivity.newIntent(this@DictationService))
            getPendingIntent(
                0,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                else
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        return NotificationCompat.Builder(applicationContext, "dictation")
            .setSmallIcon(R.drawable.notiicon_heykakao)
            .setContentTitle(getString(R.string.dictation_recording))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentIntent(pendingIntent)
            .setOnlyAlertOnce(true)
            .observingServiceTime()
            .build()
    }

    /**
     * Launches a main-thread collector that keeps rewriting this builder's content text and
     * reposts it. distinctUntilChanged limits reposts to changes in the formatted seconds. A
     * SecurityException from notify is ignored. Returns the same builder so the chain can go on.
     */
    private fun NotificationCompat.Builder.observingServiceTime(): NotificationCompat.Builder = run {
        launch(Dispatchers.Main) {
            dictationManager.recordTimeInMillisFlow
                .map { (it / 1000L).secondsToReadableTime() }
                .distinctUntilChanged()
                .collect {
                    val notification = setContentText(it).build()
                    try {
                        notificationManager.notify(100, notification)
                    } catch (e: SecurityException) {
                    }
                }
        }
        this
    }

    suspend fun onCancelDictation(dictationId: String) {
        dictationManager.cancelDictation(dictationId)
    }

    suspend fun isTitleDuplicate(
        title: String,
        dictationId: String,
    ) = dictationManager.isTitleDuplicate(title, dictationId)

    /**
     * buffer(10) groups timestamped readings into tens. isSilent runs before isOverTime because it
     * may move startTimeInMillis. Example: the last loud buffer ends at t=5000 and silent buffers
     * follow. A buffer starting at 15001 gives a diff of 10001, which is over 10000, so it is
     * emitted if no partial result arrived; firstElement then completes.
     */
    fun getDecibelSubject() = dictationManager.decibelSubject
        .timestamp()
        .buffer(10)
        .doOnSubscribe {
            startTimeInMillis = System.currentTimeMillis()
            isReceiveResult = false
        }
        .filter {
            val silent = isSilent(it)
            val overTime = isOverTime(it)
            silent && overTime && !isReceiveResult
        }
        .firstElement()

    private fun isSilent(decibels: List<Timed<Double>>): Boolean {
        val maxValue = decibels.map { it.value() }.max()
        // A buffer counts as silent only if every reading is at or below -30.0.
        val silent = maxValue <= -30.0
        if (!silent) {
            startTimeInMillis = decibels.last().time().also {
                isReceiveResult = false
            }
        }
        return silent
    }

    private fun isOverTime(decibels: List<Timed<Double>>): Boolean {
        val diff = decibels.first().time() - startTimeInMillis
        // A strict comparison, so exactly 10 seconds of silence does not yet count.
        return diff > 10 * 1000 // 10s
    }

    fun getRecordTime(): Flow<Long> = dictationManager.recordTimeInMillisFlow.map { it / 1000L }
        .distinctUntilChanged()

    /**
     * The disconnection check runs first so the upload suggestion is set along with the finish. A
     * null title means the default title.
     */
    suspend fun finishDictation(title: String? = null) {
        checkDisconnectionTime()
        dictationManager.finishDictation(dictationId)
        if (title == null) {
            dictationManager.setDefaultDictationTitle(dictationId)
        } else {
            dictationManager.updateDictationTitle(dictationId, title)
        }
    }

    /**
     * Ends the session automatically once recorded time reaches one hour; take(1) keeps this to a
     * single finish.
     */
    private fun startDictation() {
        launch {
            dictationManager.startDictation(dictationId)
            dictationManager.recordTimeInMillisFlow
                .filter { it >= 3_600_100L } // one hour plus a small margin
                .take(1)
                .collect {
                    finishDictation()
                    stopForeground()
                    _isSaveSuccess.postValue(Unit)
                }
        }
    }

    /**
     * The returned Job is not stored, so this timeout is only cancelled with the whole scope.
     */
    private fun startRecordTimeout() = launch {
        delay(DictationManager.RECORD_TIMEOUT_IN_MILLIS)
        finishDictation()
        stopForeground()
        _isSaveSuccess.postValue(Unit)
    }

    private fun startPauseTimeout() {
        // Cancelling the old job first makes each pause restart the countdown. The wake lock keeps
        // the CPU awake while the delay runs with the screen off.
        pauseTimeoutJob?.cancel()
        pauseTimeoutJob = launch {
            acquireWakeLock()
            delay(DictationManager.PAUSE_TIMEOUT_IN_MILLIS)
            finishDictation()
            stopForeground()
            _isSaveSuccess.postValue(Unit)
        }
    }

    private fun cancelPauseTimeout() {
        pauseTimeoutJob?.cancel()
        releaseWakeLock()
    }

    private fun acquireWakeLock() {
        // The 1_200_000 ms (20 minute) timeout releases the lock even if resume never comes.
        wakeLock = (getSystemService(Context.POWER_SERVICE) as? PowerManager)?.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "HeyKakao::DictationService"
        )?.apply {
            acquire(1_200_000L)
        }
    }

    private fun releaseWakeLock() {
        wakeLock?.run {
            if (isHeld) release()
        }
    }

    fun pauseDictation() {
        dictationManager.pauseDictation(dictationId)
        startPauseTimeout()
    }

    fun resumeDictation() {
        dictationManager.resumeDictation(dictationId)
        cancelPauseTimeout()
    }

    private suspend fun checkDisconnectionTime() {
        // If still offline, the current outage is counted up to now.
        if (!connected) disconnectionTimeInMillis += SystemClock.elapsedRealtime() - disconnectedAt

        val recordTimeInMillis = dictationManager.recordTimeInMillis
        // The threshold scales with length. At 5 s or less it never triggers. At 40 s it is 20 s,
        // so 25 s offline sets the flag. Up to 15 minutes it is 30 s, and beyond that it is 60 s.
        val threshold = when {
            recordTimeInMillis <= 5_000 ->
                Long.MAX_VALUE
            recordTimeInMillis <= 60_000 ->
                recordTimeInMillis / 2
            recordTimeInMillis <= 15 * 60 * 1_000 ->
                30_000L
            else -> 60_000L
        }
        if (disconnectionTimeInMillis >= threshold) {
            dictationManager.setUploadSuggestion(dictationId, true)
        }
    }

    val dictationTitle: LiveData<String>
        get() = _dictationTitle

    val dictationNoteLiveData: DictationNoteLiveData
        get() = _dictationNoteLiveData

    val isListening: LiveData<Boolean>
        get() = _isListening

    val isSaveSuccess: LiveData<Unit>
        get() = _isSaveSuccess

    val disconnectedEvent: LiveData<Unit>
        get() = _disconnectedEvent

    override fun onBeginningOfSpeech() {
        AndroidSchedulers.mainThread().scheduleDirect {
            // Marks the start of speech in the note.
            _dictationNoteLiveData.onBpd()
        }
    }

    override fun onFinalResult(text: String?) {
        AndroidSchedulers.mainThread().scheduleDirect {
            text?.let {
                _dictationNoteLiveData.setRecognizedText(it)
            }
        }
    }

    override fun onPartialResult(text: String?) {
        // Set directly on the callback thread so the silence filter sees recognition activity
        // without waiting for the main thread.
        isReceiveResult = true
        AndroidSchedulers.mainThread().scheduleDirect {
            text?.let {
                _dictationNoteLiveData.setRecognizedText(it)
            }
        }
    }

    override fun onInformAnalyzed(dialogId: String?, body: InformAnalyzedBody) {
        // Drops results meant for any other dialog.
        if (dialogId != dictationId) {
            Timber.e("ignore unexpected instruction, InformAnalyzed=(expected=$dictationId, actual=$dialogId)")
            return
        }
        when (body.type) {
            "PARTIAL" -> {
                // Only the first origin text and the first trimmed replacement are applied, and
                // only when both exist.
                val (origin, replacement) =
                    body.originTexts?.first() to body.replacementTexts?.first()?.trim()
                if (origin != null && replacement != null) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        _dictationNoteLiveData.setAnalyzedText(origin, replacement)
                    }
                }
            }
            "FINAL" -> launch {
                dictationManager.updateDictationItem(dictationId, body)
            }
        }
    }

    /**
     * Starts true, so the first successful response changes nothing.
     */
    private var connected = true
    private fun setConnected(connected: Boolean) {
        // The interceptor reports on every request, so only real state changes get past here.
        if (this.connected == connected) {
            return
        }
        Timber.i("connected= $connected")
        if (connected) {
            // On reconnect, the outage is added after a one-second wait, so that second is counted
            // too. this.connected is set right away, before the coroutine runs.
            launch {
                delay(1000)
                disconnectionTimeInMillis += SystemClock.elapsedRealtime() - disconnectedAt
                dictationManager.recoverDictationTask(dictationId)
            }
        } else {
            Timber.e("DownChannel disconnected unexpectedly")
            // On disconnect the current task is disposed, the moment is recorded and clients get a
            // one-shot event.
            dictationManager.disposeDictationTask()
            disconnectedAt = SystemClock.elapsedRealtime()
            _disconnectedEvent.postValue(Unit)
        }
        this.connected = connected
    }

    /**
     * Losing the microphone finishes and saves the dictation, the same way the timeouts do.
     */
    private val recordErrorListener = object : Auditorium.RecordErrorListener {
        override fun onMicUnavailable() {
            launch {
                finishDictation()
                stopForeground()
                _isSaveSuccess.postValue(Unit)
            }
        }
    }

    /**
     * Any successful response marks the channel as connected, and any error marks it as
     * disconnected.
     */
    private val downChannelInterceptor = object : KakaoIInterceptor() {
        override fun onResponse(request: Request, response: Response) {
            setConnected(true)
        }

        override fun onError(request: Request, e: Exception) {
            setConnected(false)
        }
    }

    internal fun stopForeground() {
        // Below API 24 the boolean form is used; otherwise 1 is STOP_FOREGROUND_REMOVE, which also
        // removes the notification.
        if (Build.VERSION.SDK_INT < 24) {
            @Suppress("DEPRECATION")
            stopForeground(true)
        } else {
            stopForeground(1)
        }
    }
}
