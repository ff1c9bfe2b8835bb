/*
 * Coordinates dictation recording and the stored records behind it. It runs the pre-recording
 * checks, sends lifecycle events to the server, and holds audio focus and the agent's favor while
 * recording. As an Auditorium audience it also receives microphone chunks. Each chunk after the
 * skipped head adds to actualDataSize, which drives the elapsed time, and is handed to three
 * coroutines that feed, write and measure it. The expected order is checkRecordStartAvailable,
 * startDictation, any pause/resume pairs, then finishDictation. actualDataSize survives pause and
 * resume and is reset only by startDictation. Storage and analysis updates go through the lazily
 * built DictationDataSource, and getInstance keeps one manager per process.
 */
package com.kakao.i.connect.main.dictation.data

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.net.Uri
import android.os.StatFs
import androidx.annotation.Keep
import androidx.core.content.edit
import androidx.media.AudioAttributesCompat
import com.kakao.i.KakaoI
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.connect.api.appserver.response.DictationResultBody
import com.kakao.i.connect.main.dictation.DictationPrepError
import com.kakao.i.connect.main.dictation.data.database.DictationEntity
import com.kakao.i.connect.main.dictation.data.database.DictationType
import com.kakao.i.master.AudioFocusHelper
import com.kakao.i.message.BodyParam
import com.kakao.i.message.EventRequest
import com.kakao.i.message.InformAnalyzedBody
import com.kakao.i.message.RequestBody
import com.kakao.i.service.Auditorium
import com.kakao.i.util.BackBuffer
import io.reactivex.subjects.PublishSubject
import arrow.core.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs

class DictationManager private constructor(
    internal val context: Context,
) : Auditorium.Audience, CoroutineScope {
    /**
     * The SupervisorJob means a failing child launched from onListening or the other launch
     * helpers does not cancel its siblings or this scope.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()
    /**
     * Each DictationApi call returns a RequestBody that callers tag with the session id via
     * setDialogRequestId and then pass to KakaoI.sendEvent.
     */
    val api: DictationApi = KakaoI.newEventFactory(DictationApi::class.java)
    internal val dictationDataSource: DictationDataSource by lazy {
        DictationDataSource(context)
    }
    /**
     * Both lateinit fields must be assigned before any member that reads them runs, or Kotlin
     * throws UninitializedPropertyAccessException; disposeDictationTask guards with isInitialized
     * and the others do not.
     */
    lateinit var dictationTask: DictationTask
    lateinit var dictationUploadTask: DictationUploadTask

    private val spl: SoundPressureLevelMeter by lazy {
        SoundPressureLevelMeter()
    }
    /**
     * Receives one Double from checkDecibel for every counted audio chunk.
     */
    var decibelSubject: PublishSubject<Double> = PublishSubject.create()
    /**
     * Bytes counted since startDictation, excluding the skipped head of each attended session;
     * pause and resume keep it, so elapsed time continues across a pause.
     */
    private var actualDataSize: Long = 0

    private val _recordTimeInMillisFlow = MutableStateFlow(0L)
    val recordTimeInMillisFlow: StateFlow<Long> = _recordTimeInMillisFlow

    /**
     * Integer division by 32 bytes per millisecond, for example 320000 counted bytes give 10000
     * ms.
     */
    val recordTimeInMillis: Long get() = (actualDataSize / BUFFER_LENGTH_IN_MILLIS)

    private val sharedPref: SharedPreferences by lazy {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }
    /**
     * Bytes seen since the last attend, including the skipped ones; compared against
     * skipBufferSize in onListening.
     */
    private var read = 0

    // audio bytes dropped at the start of each attended session (600 ms at 32 bytes per ms)
    private val skipBufferSize: Double = 19200.0
    private val audioFocusHelper: AudioFocusHelper =
        AudioFocusHelper(
            context, AudioAttributesCompat.Builder()
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributesCompat.USAGE_MEDIA).build(), "dictationRecord"
        )
    /**
     * True only when the last focus request in attend succeeded, so leave abandons focus only when
     * it is held.
     */
    private var hasSomeFocus = false

    /**
     * Keep stops code shrinking from removing or renaming this interface, whose annotated methods
     * are turned into events by KakaoI.newEventFactory.
     */
    @Keep
    interface DictationApi {
        @EventRequest(namespace = "Vendor.HeyKakao.Dictation", name = "Started")
        fun newDictationStarted(@BodyParam("dictationSessionId") sessionId: String): RequestBody

        @EventRequest(namespace = "Vendor.HeyKakao.Dictation", name = "Finished")
        fun newDictationFinished(
            @BodyParam("dictationSessionId") sessionId: String,
            @BodyParam("dictationElapsedMs") elapsedMillis: Long,
        ): RequestBody

        @EventRequest(namespace = "Vendor.HeyKakao.Dictation", name = "Failed")
        fun newDictationFailed(@BodyParam("dictationSessionId") sessionId: String): RequestBody

        @EventRequest(namespace = "Vendor.HeyKakao.Dictation", name = "Paused")
        fun newDictationPaused(@BodyParam("dictationSessionId") sessionId: String): RequestBody

        @EventRequest(namespace = "Vendor.HeyKakao.Dictation", name = "Resumed")
        fun newDictationResumed(@BodyParam("dictationSessionId") sessionId: String): RequestBody

        @EventRequest(namespace = "Vendor.HeyKakao.Dictation", name = "Canceled")
        fun newDictationCanceled(@BodyParam("dictationSessionId") sessionId: String): RequestBody

        @EventRequest(namespace = "Vendor.HeyKakao.Dictation", name = "Uploaded")
        fun newDictationUploaded(
            @BodyParam("dictationSessionId") sessionId: String,
            @BodyParam("dictationElapsedMs") elapsedMillis: Long,
        ): RequestBody
    }

    suspend fun doesIncompleteDictationExist(): Boolean =
        dictationDataSource.doesIncompleteDictationExist()

    /**
     * Resetting read makes every start or resume drop its own head again, and baseOffset tells the
     * new DictationTask where the recording already stands in milliseconds.
     */
    private fun attend(sessionId: String, baseOffset: Long) {
        read = 0
        dictationTask = DictationTask(sessionId, baseOffset)
        KakaoI.getAgent().favoredAudience = this
        KakaoI.getAgent().favor("DictationRecognizer started")
        hasSomeFocus = audioFocusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN)
    }

    /**
     * Releases what attend took: audio focus, the agent's favor, and the current DictationTask.
     */
    private fun leave() {
        if (hasSomeFocus) {
            audioFocusHelper.abandonFocusWithDelay()
            hasSomeFocus = false
        }
        KakaoI.getAgent().unfavor("DictationTask stopped")
        disposeDictationTask()
    }

    internal suspend fun checkConnectionState(): Either<DictationPrepError, Unit> {
        // If the first check fails it calls connect() and polls 11 times with a 50 ms delay after
        // each failed poll, so it gives up after about 550 ms with VscConnectionError.
        with(KakaoI.getKakaoIClient()) {
            if (isConnected && hasActiveConnection()) {
                return Either.Right(Unit)
            }
            connect()
            repeat(11) {
                if (isConnected && hasActiveConnection()) {
                    return Either.Right(Unit)
                }
                delay(50)
            }
            return Either.Left(DictationPrepError.RecordPrepError.VscConnectionError)
        }
    }

    internal suspend fun checkMicAvailable(): Either<DictationPrepError, Unit> {
        // Same polling as checkConnectionState: 11 attempts 50 ms apart before returning
        // MicUnavailable.
        repeat(11) {
            if (KakaoI.getAuditorium().checkMicAvailable()) {
                return Either.Right(Unit)
            }
            delay(50)
        }
        return Either.Left(DictationPrepError.RecordPrepError.MicUnavailable)
    }

    private suspend fun getDictationCount(): Int =
        dictationDataSource.getDictationCount()

    internal suspend fun checkDictationCount(): Either<DictationPrepError, Unit> {
        // With the default limit of 10, a tenth stored dictation already blocks a new recording.
        return if (getDictationCount() >= MAX_ITEM_COUNT) {
            Either.Left(DictationPrepError.RecordPrepError.MaxNumberExceeded)
        } else Either.Right(Unit)
    }

    internal fun checkStorageFreeSpace(): Either<DictationPrepError, Unit> {
        // MIN_AVAILABLE_BYTE is 52,428,800 bytes (50 MiB); less free space in the app's files
        // directory gives InsufficientStorage.
        val freeSpaceBytes = StatFs(context.filesDir.path).availableBytes
        return if (freeSpaceBytes < MIN_AVAILABLE_BYTE) {
            Either.Left(DictationPrepError.RecordPrepError.InsufficientStorage)
        } else {
            Either.Right(Unit)
        }
    }

    /**
     * The checks run in this order: count, connection, mic unless flag is true (null and false both
     * keep it), dictation availability, storage, then the upload service.
     */
    suspend fun checkRecordStartAvailable(flag: Boolean? = false): Either<DictationPrepError, Unit> =
        checkDictationCount().flatMap {
            checkConnectionState()
        }.flatMap {
            checkRecordStartMic(flag)
        }.flatMap {
            checkRecordStartDictationAvailability()
        }.flatMap {
            checkStorageFreeSpace()
        }.flatMap {
            checkRecordStartUploadService()
        }

    /**
     * Resuming repeats only the connection and mic checks, not the count, storage or upload
     * checks.
     */
    suspend fun checkRecordResumeAvailable(): Either<DictationPrepError, Unit> =
        checkConnectionState().flatMap {
            checkMicAvailable()
        }

    /**
     * The stored count defaults to 0, so the first finished dictation stores 1.
     */
    private fun increaseGenerationCount() {
        val count = sharedPref.getLong(KEY_GEN_COUNT, 0)
        sharedPref.edit {
            putLong(KEY_GEN_COUNT, count + 1)
        }
    }

    suspend fun startDictation(sessionId: String) {
        api.newDictationStarted(sessionId).run {
            setDialogRequestId(sessionId)
            KakaoI.sendEvent(this)
        }
        KakaoI.getAgent().playWakeup("DICTATION")
        // Elapsed time restarts at zero only here, and prepare runs before attend registers this
        // manager as the favored audience.
        actualDataSize = 0
        dictationDataSource.prepare(sessionId)
        attend(sessionId, 0L)
    }

    fun pauseDictation(dictationId: String) {
        api.newDictationPaused(dictationId).run {
            setDialogRequestId(dictationId)
            KakaoI.sendEvent(this)
        }
        // The task is disposed and focus released, but actualDataSize is kept so resumeDictation
        // can continue the elapsed time.
        leave()
    }

    /**
     * Deletes the stored record but does not call leave, so focus and favor stay as they were.
     */
    suspend fun cancelDictation(sessionId: String) {
        api.newDictationCanceled(sessionId).run {
            setDialogRequestId(sessionId)
            KakaoI.sendEvent(this)
        }
        dictationDataSource.deleteDictation(sessionId)
    }

    suspend fun cancelUploadDictation(sessionId: String) {
        api.newDictationCanceled(sessionId).run {
            setDialogRequestId(sessionId)
            KakaoI.sendEvent(this)
        }
        dictationDataSource.deleteDictation(sessionId)
        // Requires dictationUploadTask to have been assigned.
        dictationUploadTask.dispose(true)
    }

    fun resumeDictation(dictationId: String) {
        api.newDictationResumed(dictationId).run {
            setDialogRequestId(dictationId)
            KakaoI.sendEvent(this)
        }
        KakaoI.getAgent().playWakeup("DICTATION")
        // Passing recordTimeInMillis as baseOffset makes the new task continue from the time
        // already recorded.
        attend(dictationId, recordTimeInMillis)
    }

    suspend fun finishDictation(sessionId: String) {
        // The elapsed time is read before leave, and flush runs before onSaveDictation so buffered
        // audio is written before the record is saved.
        api.newDictationFinished(sessionId, recordTimeInMillis).run {
            setDialogRequestId(sessionId)
            KakaoI.sendEvent(this)
        }
        leave()
        dictationDataSource.flush()
        dictationDataSource.onSaveDictation(sessionId)
        increaseGenerationCount()
    }

    fun recoverDictationTask(dictationId: String) {
        Timber.i("recoverDictationTask")
        // A task is rebuilt only while the agent is still favored, using the current elapsed time
        // as offset.
        if (KakaoI.getAgent().isFavored()) {
            dictationTask = DictationTask(dictationId, recordTimeInMillis)
        }
    }

    fun disposeDictationTask() {
        Timber.i("disposeDictationTask")
        // The isInitialized check avoids an exception when dispose is called before any attend.
        if (::dictationTask.isInitialized) {
            dictationTask.dispose()
        }
    }

    override fun onListening(buffer: ByteArray, headBytes: Int, backBuffer: BackBuffer?) {
        // The copy gives the three coroutines their own array, independent of the caller's buffer.
        val data = buffer.copyOf()
        read += data.size
        // A whole chunk counts once the running total reaches the threshold; with 3200-byte
        // chunks, the first five are dropped and the sixth (total 19200) is counted in full.
        if (read >= skipBufferSize) {
            actualDataSize += data.size
            _recordTimeInMillisFlow.value = recordTimeInMillis
            // The three jobs run concurrently on Dispatchers.IO with no ordering between them.
            launch {
                DictationManagerFeedTask(this@DictationManager, data)()
            }
            launch {
                DictationManagerWriteAudio(this@DictationManager, data)()
            }
            launch {
                DictationManagerCheckDecibel(this@DictationManager, data)()
            }
        }
    }

    internal fun checkDecibel(bytes: ByteArray) {
        // Reads the bytes as 16-bit little-endian samples, so 3200 bytes give 1600 samples; an odd
        // trailing byte is ignored.
        val shorts = ShortArray(bytes.size / 2)
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()[shorts]
        val decibel = spl.process(shorts, shorts.size)
        decibelSubject.onNext(decibel)
    }

    fun removeNotFinishedRecords() = launch {
        DictationManagerRemoveNotFinishedRecords(this@DictationManager)()
    }

    fun requestDictationResult() = launch {
        DictationManagerRequestDictationResult(this@DictationManager)()
    }

    fun observeDictationItems() =
        dictationDataSource.observeDictationItems()

    fun observeDictationResult(dictationId: String) =
        dictationDataSource.observeDictationResult(dictationId)

    suspend fun getDictationTitle(dictationId: String): String =
        dictationDataSource.getDictationTitle(dictationId)

    suspend fun updateDictationTitle(dictationId: String, title: String): DictationEntity? =
        dictationDataSource.updateDictationTitle(dictationId, title)

    suspend fun isAnalysisComplete(dictationId: String): Boolean =
        dictationDataSource.isAnalysisComplete(dictationId)

    suspend fun onDeleteDictation(dictationId: String, deleteFile: Boolean = true) {
        dictationDataSource.deleteDictation(dictationId, deleteFile)
    }

    suspend fun updateDictationItem(body: DictationResultBody.DictationSession) {
        // Copies spacingWord into word on each result element in place; a null or empty result
        // becomes null.
        val analyzedResult =
            if (!body.result.isNullOrEmpty()) body.result?.map {
                it.word = it.spacingWord
                it
            }
            else null

        // checkRecentUpdate must run before updateDictation because it compares the stored
        // analyzed elements with the incoming ones, which would already match afterwards; a null
        // dictationSessionId throws here.
        checkRecentUpdate(body.dictationSessionId!!, body.analyzed)
        dictationDataSource.updateDictation(
            dictationId = body.dictationSessionId!!,
            analyzedElements = body.analyzed,
            dictationKeywords = body.keywords,
            analysisResult = analyzedResult,
            analysisStatus = body.analysisStatus
        )
    }

    suspend fun updateDictationItem(dictationId: String, body: InformAnalyzedBody) {
        // Updates for a dictation that is no longer stored are ignored.
        if (dictationDataSource.isDictationExist(dictationId)) {
            val analyzedResult =
                if (!body.result.isNullOrEmpty()) body.result?.map {
                    it.word = it.spacingWord
                    it
                }
                else null
            checkRecentUpdate(dictationId, body.analyzed)
            dictationDataSource.updateDictation(
                dictationId = dictationId,
                analyzedElements = body.analyzed,
                dictationKeywords = body.keywords,
                analysisResult = analyzedResult,
                analysisStatus = body.analysisStatus
            )
        }
    }

    suspend fun getDictationKeywords(dictationId: String) =
        dictationDataSource.getDictationKeywords(dictationId).mapNotNull {
            it.keyword
        }

    suspend fun isTitleDuplicate(dictationId: String, title: String) =
        dictationDataSource.isTitleDuplicate(dictationId, title)

    suspend fun getAnalyzedElements(dictationId: String) =
        dictationDataSource.getAnalyzedElements(dictationId)

    // Marks the dictation as recently updated unless the only change is an added "SEGMENT"
    // element and the user has not asked for extra analysis notices.
    internal suspend fun checkRecentUpdate(
        dictationId: String,
        analyzeElements: List<String>?
    ) {
        val beforeDictationAnalyzed = dictationDataSource.getAnalyzedElements(dictationId)
        val afterDictationAnalyzed = analyzeElements

        // Equal sizes, including both null, return without marking even when the contents differ.
        if (beforeDictationAnalyzed?.size == afterDictationAnalyzed?.size) {
            return
        }

        val sizeDiff: Int = (afterDictationAnalyzed?.size ?: 0) - (beforeDictationAnalyzed?.size ?: 0)

        // Example: before [A], after [A, SEGMENT] passes every test here and falls through to the
        // user flag; before [A], after [A, B] or before null is marked at once.
        if (abs(sizeDiff) != 1
            || beforeDictationAnalyzed == null || beforeDictationAnalyzed.contains("SEGMENT")
            || afterDictationAnalyzed == null || !afterDictationAnalyzed.contains("SEGMENT")
        ) {
            dictationDataSource.updateRecentUpdate(dictationId, true)
            return
        }

        val isNoticeNeedFlag = dictationDataSource.getExtraAnalysisUserFlag(dictationId)
        if (isNoticeNeedFlag) {
            dictationDataSource.updateRecentUpdate(dictationId, true)
        }
    }

    fun observeUploadProgress() = dictationUploadTask.observeUploadProgress()

    suspend fun checkUploadFileAvailable(
        uri: Uri, originalFileName: String
    ) = dictationDataSource.checkUploadFileAvailable(uri, originalFileName)

    suspend fun updateUploadProgress(dictationId: String, progress: Int) {
        dictationDataSource.updateUploadProgress(dictationId, progress)
    }

    suspend fun setDefaultDictationTitle(id: String): DictationEntity? =
        dictationDataSource.setDefaultDictationTitle(id)

    suspend fun getUploadSuggestion(dictationId: String): Boolean =
        getStoredUploadSuggestion(dictationId)

    suspend fun setUploadSuggestion(dictationId: String, state: Boolean) {
        // Switches to Dispatchers.IO for callers that are on another dispatcher.
        withContext(Dispatchers.IO) {
            dictationDataSource.setUploadSuggestion(dictationId, state)
        }
    }

    suspend fun setDictationExpired(dictationId: String) {
        withContext(Dispatchers.IO) {
            // The Failed event is sent before the expire task runs.
            api.newDictationFailed(dictationId).run {
                setDialogRequestId(dictationId)
                KakaoI.sendEvent(this)
            }
            DictationManagerSetDictationExpired(this@DictationManager, dictationId)()
        }
    }

    suspend fun getDictationType(dictationId: String): DictationType =
        dictationDataSource.getDictationType(dictationId)

    suspend fun getFileName(dictationId: String) =
        dictationDataSource.getFileName(dictationId)

    suspend fun updateExtraAnalysisUserFlag(dictationId: String, flag: Boolean) {
        dictationDataSource.updateExtraAnalysisUserFlag(dictationId, flag)
    }

    suspend fun updateRecentUpdate(dictationId: String, flag: Boolean) {
        dictationDataSource.updateRecentUpdate(dictationId, flag)
    }

    suspend fun getExtraAnalysisUserFlag(dictationId: String) =
        dictationDataSource.getExtraAnalysisUserFlag(dictationId)

    companion object {
        // 3,900,000 ms, that is 65 minutes.
        const val RECOGNITION_WAIT_TIME = 60 * 60 * 1000L + 5 * 60 * 1000L

        val MAX_ITEM_COUNT: Int
        const val KEY_DICTATION_ID = "KEY_DICTATION_ID"
        const val KEY_GEN_COUNT = "KEY_GEN_COUNT"
        private const val MIN_AVAILABLE_BYTE = 50 * 1024 * 1024
        const val RECORD_TICK_IN_MILLIS = 100L
        private const val BUFFER_LENGTH_IN_MILLIS = 32L
        const val LIMIT_TIME_IN_MILLIS = 1000L * 60 * 60 // (1 hour)
        // 3600 seconds.
        const val LIMIT_TIME_IN_SECONDS = LIMIT_TIME_IN_MILLIS / 1000 // (1 hour)

        val MAX_UPLOAD_ANALYSIS_COUNT: Int

        // 최대 녹음 제한 시간
        val RECORD_TIMEOUT_IN_MILLIS: Long
        val PAUSE_TIMEOUT_IN_MILLIS: Long

        // Reads ConnectApp.appContext, so it must be set before the companion is first used.
        val PREF_NAME = ConnectApp.appContext.packageName + ".dictation"

        @Volatile
        private var INSTANCE: DictationManager? = null

        // Remote config is read once when the companion is initialized; the defaults are 10 items,
        // 3 upload analyses, 10,800,000 ms (3 hours) recording and 900,000 ms (15 minutes) pause.
        init {
            val config = RemoteConfigManager.getConfig("dictation") as RemoteConfigField.Dictation?
            MAX_ITEM_COUNT = config?.maxCount ?: 10
            MAX_UPLOAD_ANALYSIS_COUNT = config?.maxUploadAnalysisCount ?: 3
            RECORD_TIMEOUT_IN_MILLIS = config?.recordTimeout ?: (1000 * 60 * 60 * 3L)
            PAUSE_TIMEOUT_IN_MILLIS = config?.pauseTimeout ?: (1000 * 60 * 15L)
        }

        // Double-checked locking on the Volatile field creates at most one instance, and it stores
        // the application context so no shorter-lived context is held.
        fun getInstance(context: Context) =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: DictationManager(context.applicationContext).also {
                    INSTANCE = it
                }
            }
    }
}
