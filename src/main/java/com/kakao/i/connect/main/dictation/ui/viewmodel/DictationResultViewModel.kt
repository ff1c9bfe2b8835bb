/*
 * Backs a screen that shows a dictation's transcript next to its recorded audio. Each transcript
 * row from DictationManager is turned into two text buffers: plain words joined together, and
 * words grouped under speaker headers. Each buffer gets per-word character ranges and start times,
 * which drive playback highlighting, search-hit times, disfluency ranges and the shared-text
 * export. The segment state selects which buffer, metadata list and highlight map are in use, so
 * most methods read it first. Playback uses a MediaPlayer created when first observed and started
 * only after audio focus is granted, and its position is polled every half second until it stops.
 */
package com.kakao.i.connect.main.dictation.ui.viewmodel

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.media.AudioAttributesCompat
import com.kakao.i.connect.main.dictation.data.DictationManager
import com.kakao.i.connect.main.dictation.data.DictationResultMetaData
import com.kakao.i.connect.main.dictation.data.database.DictationResultData
import com.kakao.i.connect.main.dictation.ui.data.SingleLiveEvent
import com.kakao.i.connect.util.AccessibilityUtils
import com.kakao.i.connect.util.millisToReadableTime
import com.kakao.i.master.AudioFocusHelper
import com.kakao.i.message.InformAnalyzedBody
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

class DictationResultViewModel(application: Application, private val dictationId: String) :
  AndroidViewModel(application) {

  private val appContext: Context = application.applicationContext

  /**
   * Holds only the position-polling subscription; stopUpdate and onCleared clear it, which leaves
   * it reusable for the next play.
   */
  private val updateDisposable = CompositeDisposable()
  private val dictationManager by lazy {
    DictationManager.getInstance(appContext)
  }

  /**
   * Loaded once when first observed; headerText reads its current value, which stays null until
   * then.
   */
  val title = liveData { emit(dictationManager.getDictationTitle(dictationId)) }

  /**
   * Assigned only inside the mediaPlayer block, so reading it before that block has run throws
   * UninitializedPropertyAccessException.
   */
  lateinit var fileName: String
  /**
   * The block runs when the LiveData first becomes active. MediaPlayer.create returns null when
   * the file cannot be opened, and that null is emitted, so checkDamageState (which runs after
   * emit has set the value) can raise damagedState.
   */
  val mediaPlayer = liveData {
    fileName = dictationManager.getFileName(dictationId) ?: ""
    val audioUri = Uri.parse(File(appContext.filesDir, fileName).absolutePath)
    MediaPlayer.create(appContext, audioUri).let { emit(it) }
    checkDamageState()
  }

  /**
   * Records whether the last focus request succeeded, so focus is abandoned only when it is
   * actually held.
   */
  private var hasSomeFocus = false
  /**
   * Any change other than a full gain, such as loss or ducking, pauses playback through
   * stopResultPlaying. Gaining focus does nothing.
   */
  private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
    when (focusChange) {
      AudioManager.AUDIOFOCUS_GAIN -> {
      }
      else -> {
        // in TalkBack state, when click TalkBack stop button, can not change playing state
        if (!AccessibilityUtils.isSpokenFeedbackEnabled(appContext)) {
          stopResultPlaying()
        }
      }
    }
  }
  private val audioFocusHelper = AudioFocusHelper(
    appContext,
    AudioAttributesCompat.Builder()
      .setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
      .setUsage(AudioAttributesCompat.USAGE_MEDIA)
      .build(),
    "dictationResult",
    audioFocusListener
  )

  /**
   * Maps a second-rounded start time to the words starting then. There is one map for the plain
   * buffer and one for the speaker buffer, because their character ranges differ; initHighLightMap
   * rebuilds both.
   */
  private val highLightNormalMap = LinkedHashMap<Long, List<DictationResultMetaData>>()
  private val highLightSegmentMap = LinkedHashMap<Long, List<DictationResultMetaData>>()

  /**
   * Chosen by segment state like resultMetaDataList, so highlight ranges come from the speaker
   * buffer only while the state is Success.
   */
  private val resultHighLightMap
    get() = if (segmentState.value == DictationResultEvent.SegmentState.Success) highLightSegmentMap else highLightNormalMap
  private val _highLightIndex = MutableLiveData<List<Pair<Int, Int>>?>()
  val highLightIndex: LiveData<List<Pair<Int, Int>>?> get() = _highLightIndex

  private var dictationResultData: DictationResultData? = null
  /**
   * Both buffers are reused: initNormalData and initSegmentData clear and refill them, and
   * resultText emits these same instances rather than copies.
   */
  private val normalText = StringBuilder()
  private val segmentText = StringBuilder()

  /**
   * Mirrors _resultText, which is fed both by the database stream and by updateDictationResult;
   * see mergeResultLiveData.
   */
  val resultText = MediatorLiveData<StringBuilder>()
  private val _resultText = MutableLiveData<StringBuilder>()
  /**
   * Each distinct row is handled in a fixed order: error flag, then initMetaData rebuilding the
   * buffers, then the disfluency check, and only then the buffer choice, which needs the rebuilt
   * text. The stream is active only while resultText has an observer.
   */
  private val observingResultText = dictationManager
    .observeDictationResult(dictationId)
    .distinctUntilChanged()
    .map {
      checkAnalysisStatus(it)
      initMetaData(it)
      checkDisfluencyDisable(it.result)
      getResultTextBySegmentState(it)
    }

  private var normalMetaDataList: List<DictationResultMetaData>? = null
  private var segmentMetaDataList: List<DictationResultMetaData>? = null
  private val resultMetaDataList: List<DictationResultMetaData>?
    get() = if (segmentState.value == DictationResultEvent.SegmentState.Success) segmentMetaDataList else normalMetaDataList

  private val _keywords = MutableLiveData<List<String>?>()
  val keywords: LiveData<List<String>?> get() = _keywords

  /**
   * Search hits as character ranges, expected in ascending order of start for the single pass in
   * findSearchTimeList.
   */
  private val searchedIndexList = ArrayList<Pair<Int, Int>>()
  private val _searchedTimeList = MutableLiveData<List<Int>>()
  val searchedTimeList: LiveData<List<Int>> get() = _searchedTimeList

  /**
   * Counts from 1 while there are hits and is 0 when there are none.
   */
  private val _currentSearchPosition = MutableLiveData<Int>()
  val currentSearchPosition: LiveData<Int> get() = _currentSearchPosition

  private val _disfluencyIndex = MutableLiveData<List<Pair<Int, Int>>?>()
  val disfluencyIndex: LiveData<List<Pair<Int, Int>>?> get() = _disfluencyIndex

  private val _disfluencyState =
    MutableLiveData<DictationResultEvent.DisfluencyState>()
  val disfluencyState: LiveData<DictationResultEvent.DisfluencyState> get() = _disfluencyState

  private val _segmentState =
    MutableLiveData<DictationResultEvent.SegmentState>(DictationResultEvent.SegmentState.Normal)
  val segmentState: LiveData<DictationResultEvent.SegmentState> get() = _segmentState

  private val _searchState = MutableLiveData<DictationResultEvent.SearchState>()
  val searchState: LiveData<DictationResultEvent.SearchState> get() = _searchState

  private val _damagedState = SingleLiveEvent<Unit>()
  val damagedState: LiveData<Unit> get() = _damagedState

  private val _suggestUploadAnalysis = SingleLiveEvent<Unit>()
  val suggestUploadAnalysis: LiveData<Unit>
    get() = _suggestUploadAnalysis

  private val _isPlaying = MutableLiveData<Boolean>()
  val isPlaying: LiveData<Boolean> get() = _isPlaying

  private val _currentMediaPosition = MutableLiveData<Int>()
  val currentMediaPosition: LiveData<Int> get() = _currentMediaPosition

  private val _changeToUploadAnalysis = SingleLiveEvent<Uri>()
  val changeToUploadAnalysis:
    LiveData<Uri> get() = _changeToUploadAnalysis

  private val _extraAnalysisRequestEvent = SingleLiveEvent<Unit>()
  val extraAnalysisRequestEvent: LiveData<Unit> get() = _extraAnalysisRequestEvent

  private val _isAnalysisError = SingleLiveEvent<Unit>()
  val isAnalysisError: LiveData<Unit> get() = _isAnalysisError

  /**
   * Registers the result sources first, then asynchronously clears the recent-update mark for this
   * dictation.
   */
  init {
    mergeResultLiveData()
    viewModelScope.launch {
      dictationManager.updateRecentUpdate(dictationId, false)
    }
  }

  private fun checkAnalysisStatus(dictationResultData: DictationResultData) {
    if (dictationResultData.isAnalyzeError) _isAnalysisError.value = Unit
  }

  private fun checkDamageState() {
    if (!isAvailableMediaPlayer) {
      _damagedState.value = Unit
    }
  }

  /**
   * A null or empty word list leaves nothing to filter, so disfluency becomes Error, which makes
   * changeDisfluency ignore later toggles.
   */
  private fun checkDisfluencyDisable(result: List<InformAnalyzedBody.Result>?) {
    if (result.isNullOrEmpty()) _disfluencyState.value = DictationResultEvent.DisfluencyState.Error
  }

  val isAvailableMediaPlayer
    get() = mediaPlayer.value != null

  /**
   * Both sources are detached before deletion so no further row updates reach resultText.
   * deleteFile false keeps the audio file, as prepareUploadAnalysis needs.
   */
  fun deleteDictation(deleteFile: Boolean = true) {
    viewModelScope.launch {
      resultText.removeSource(observingResultText)
      resultText.removeSource(_resultText)
      dictationManager.onDeleteDictation(dictationId, deleteFile)
    }
  }

  /**
   * Walks words and hits together in one pass; the hit cursor moves only when the current word
   * contains that hit's start. Example: words at [0,3), [3,7) and [7,10) with hits starting at 4
   * and 8 give the times of the second and third words.
   */
  private fun findSearchTimeList(): List<Int> {
    val list = LinkedList<Int>()
    val matchingList = resultMetaDataList ?: return list
    var index = 0

    for (metaData in matchingList) {
      if (index >= searchedIndexList.size) break

      val start = metaData.startIndex
      val end = metaData.endIndex
      val searchIndex = searchedIndexList[index].first

      if (start <= searchIndex && searchIndex < end) {
        list.add((metaData.timeToMilliSecond()))
        index++
      }
    }
    return list
  }

  /**
   * Loading becomes Success once the row reports speaker analysis, and the recent-update mark is
   * cleared again. A finished analysis without speaker data becomes Error and falls back to plain
   * text. Otherwise the current state decides, so a speaker-analyzed row still shows plain text
   * while the state is Normal.
   */
  private fun getResultTextBySegmentState(dictationResultData: DictationResultData): StringBuilder {
    return if (segmentState.value == DictationResultEvent.SegmentState.Loading && dictationResultData.isSegmentAnalyzed) {
      _segmentState.value = DictationResultEvent.SegmentState.Success
      viewModelScope.launch {
        dictationManager.updateRecentUpdate(dictationId, false)
      }
      segmentText
    } else if (dictationResultData.isAnalyzeComplete && !dictationResultData.isSegmentAnalyzed) {
      _segmentState.value = DictationResultEvent.SegmentState.Error
      normalText
    } else if (segmentState.value == DictationResultEvent.SegmentState.Success) {
      segmentText
    } else {
      normalText
    }
  }

  /**
   * Writes the title, added date, duration as readable time (or 00:00 without a player), then up
   * to three keywords when their joined text is not blank, then a blank line before the body.
   */
  private fun headerText(stringBuilder: StringBuilder) {
    stringBuilder.apply {
      append(title.value)
      append('\n')
      append(dictationResultData?.addedDate)
      append('\n')

      val round = mediaPlayer.value?.duration?.millisToReadableTime() ?: "00:00"
      append("녹음 시간 : $round")
      append('\n')
      dictationResultData?.keywords?.take(3)?.let {
        val joinToString = it.joinToString(separator = ", ")
        if (joinToString.isNotBlank()) {
          append("키워드 : $joinToString")
          append('\n')
        }
      }
      append('\n')
    }
  }

  /**
   * Groups consecutive words whose start time rounds to the same second, keyed by that second. If
   * a later, non-adjacent run rounds to an already used second, it replaces the earlier group.
   * With an empty list the map is emptied.
   */
  private suspend fun initHighLightMap(
    metaDataList: List<DictationResultMetaData>,
    highLightMap: LinkedHashMap<Long, List<DictationResultMetaData>>
  ) {
    // Built off the main thread and swapped in afterwards on the caller's dispatcher, so readers
    // such as highLightText never see a half-built map. Example: start times 0.4, 0.6, 1.4 and 2.6
    // give {0: first, 1: second and third, 3: fourth}.
    val built = withContext(Dispatchers.Default) {
      val map = LinkedHashMap<Long, List<DictationResultMetaData>>()
      metaDataList.firstOrNull()?.run {
        var startSecond = time.roundToLong()
        val block = ArrayList<DictationResultMetaData>()
        metaDataList.forEach {
          val currentStartSecond = it.time.roundToLong()
          if (currentStartSecond != startSecond) {
            map[startSecond] = ArrayList(block)
            block.clear()
          }
          startSecond = currentStartSecond
          block.add(it)
        }
        if (block.isNotEmpty()) {
          map[startSecond] = ArrayList(block)
        }
      }
      map
    }
    highLightMap.clear()
    highLightMap.putAll(built)
  }

  /**
   * Returns without any change when the row has no words, so the previous row stays stored for
   * later comparisons.
   */
  private fun initMetaData(dictationResultData: DictationResultData) {
    val result = dictationResultData.result ?: return

    // refresh keywords
    if (this.dictationResultData?.isKeywordAnalyzed != true &&
      dictationResultData.isKeywordAnalyzed
    ) {
      // Published only on the first row that reports keyword analysis, compared with the
      // previously stored row.
      _keywords.value = dictationResultData.keywords
    }

    // refresh default list
    val normalData = initNormalData(result)
    // The highlight maps fill asynchronously, so right after a new row highLightText may still use
    // the previous grouping.
    viewModelScope.launch {
      initHighLightMap(normalData, highLightNormalMap)
    }
    normalMetaDataList = normalData

    // refresh segment list if necessary
    if (this.dictationResultData?.isSegmentAnalyzed != true) {
      // Once a stored row was speaker-analyzed, the speaker buffer and its metadata are no longer
      // rebuilt by later rows.
      val segmentData = initSegmentData(result)
      viewModelScope.launch {
        initHighLightMap(segmentData, highLightSegmentMap)
      }
      segmentMetaDataList = segmentData
    }

    // Stored last, because the checks above compare against the previous row.
    this.dictationResultData = dictationResultData
  }

  /**
   * Words are joined with no separator, and each range indexes normalText: words "Hi " and "there"
   * give [0,3) and [3,8). Each word and start time must be non-null, or the !! throws.
   */
  private fun initNormalData(
    list: List<InformAnalyzedBody.Result>
  ): List<DictationResultMetaData> {
    if (normalText.isNotEmpty()) normalText.clear()
    return list.map { result ->
      DictationResultMetaData(
        word = result.word!!,
        startIndex = normalText.length,
        endIndex = normalText.length + result.word!!.length,
        time = result.start!!,
        isDisfluency = result.isDisfluency()
      ).apply { normalText.append(word) }
    }
  }

  private fun initSegmentData(
    list: List<InformAnalyzedBody.Result>
  ): List<DictationResultMetaData> {
    // starts a new speaker block when the speaker differs from the previous one
    fun DictationResultMetaData.withSpeaker(word: String?, speaker: String?) = apply {
      // Here this.speaker is the new word's speaker and speaker is the previous one. On a change,
      // a newline is added unless the previous speaker was null or empty, then the label and a
      // newline, and the word's range is moved past them.
      if (this.speaker != speaker) {
        if (!speaker.isNullOrEmpty()) segmentText.append('\n')
        segmentText.append(this.speaker).append('\n')

        startIndex = segmentText.length
        endIndex = segmentText.length + word!!.length
      }
    }

    if (segmentText.isNotEmpty()) segmentText.clear()

    var storedSpeaker: String? = null
    // Speaker spaces are removed before comparing. Example: "Hi" and "yo" by A, then "ok" by B,
    // produce "A\nHiyo\nB\nok", with ranges [2,4), [4,6) and [9,11).
    return list.map { result ->
      DictationResultMetaData(
        word = result.word!!,
        startIndex = segmentText.length,
        endIndex = segmentText.length + result.word!!.length,
        time = result.start!!,
        isDisfluency = result.isDisfluency(),
        speaker = result.speaker?.replace(" ", "")
      ).also {
        it.withSpeaker(result.word, storedSpeaker)
        storedSpeaker = it.speaker
        segmentText.append(it.word)
      }
    }
  }

  /**
   * For a speaker-analyzed row, words come from segmentMetaDataList, with "[speaker][time]"
   * headers separated by a blank line only while segment state is Success. Otherwise the plain
   * words end with one newline. Both paths drop disfluent words while disfluency state is Success.
   */
  private fun mainText(stringBuilder: StringBuilder) {
    dictationResultData?.takeIf { it.isSegmentAnalyzed }?.also {
      var storedSpeaker: String? = null
      var hasSpeakerBlock = false
      segmentMetaDataList?.forEachIndexed { index, data ->
        if (disfluencyState.value == DictationResultEvent.DisfluencyState.Success &&
          data.isDisfluency
        ) return@forEachIndexed // disfluency check
        if (segmentState.value == DictationResultEvent.SegmentState.Success && data.speaker != storedSpeaker) {
          storedSpeaker = data.speaker
          stringBuilder.apply {
            if (hasSpeakerBlock) {
              append('\n')
              append('\n')
            }
            append("[${data.speaker}][${data.timeToMilliSecond().millisToReadableTime()}]")
            append('\n')
            hasSpeakerBlock = true
          }
        }
        stringBuilder.append(data.word)
      }
    } ?: kotlin.run {
      stringBuilder.apply {
        if (disfluencyState.value == DictationResultEvent.DisfluencyState.Success) {
          normalMetaDataList?.filterNot { it.isDisfluency }?.forEach { append(it.word) }
        } else {
          append(normalText)
        }
        append('\n')
      }
    }
  }

  /**
   * Rows flow from observingResultText to _resultText to resultText, so updateDictationResult can
   * push a buffer through the same last step without a row change.
   */
  private fun mergeResultLiveData() {
    resultText.addSource(_resultText) {
      resultText.value = it
    }
    resultText.addSource(observingResultText) {
      _resultText.value = it
    }
  }

  /**
   * Ranges come from the metadata list matching the segment state, so they index the buffer that
   * state selects.
   */
  private fun notifyDisfluencyIndex() {
    val indexList = resultMetaDataList?.filter { it.isDisfluency }?.map {
      it.startIndex to it.endIndex
    }
    _disfluencyIndex.value = indexList
  }

  /**
   * Playback starts only when focus is granted, and polling starts together with it; nothing is
   * started again while already playing.
   */
  private fun startResultPlaying() {
    hasSomeFocus = audioFocusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN)
    if (hasSomeFocus) {
      mediaPlayer.value?.apply {
        if (!isPlaying) {
          start()
          _isPlaying.value = true
          updateCurrentMediaPosition()
        }
      }
    }
  }

  private fun stopUpdate() {
    updateDisposable.clear()
  }

  /**
   * Ticks on an RxJava background scheduler but reads the player on the main thread, skipping
   * ticks while paused. Each call adds one more subscription, which stopUpdate clears.
   */
  private fun updateCurrentMediaPosition() {
    Observable.interval(500L, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .map { mediaPlayer.value }
      .filter { it.isPlaying }
      .map { it.currentPosition }
      .subscribeBy(onNext = {
        _currentMediaPosition.value = it
      }).addTo(updateDisposable)
  }

  /**
   * The flag is inverted: false hides disfluencies (Success) and true shows them (Normal). Nothing
   * changes once the state is Error.
   */
  fun changeDisfluency(new: Boolean) {
    if (disfluencyState.value != DictationResultEvent.DisfluencyState.Error) {
      _disfluencyState.value = when (new) {
        false -> DictationResultEvent.DisfluencyState.Success
        true -> DictationResultEvent.DisfluencyState.Normal
      }
      notifyDisfluencyIndex()
    }
  }

  fun changeSearchState(event: DictationResultEvent.SearchState) {
    _searchState.value = event
  }

  /**
   * From Normal, a speaker-analyzed row switches straight to Success. Otherwise the first request
   * for this dictation fires extraAnalysisRequestEvent and stores the flag, then the state becomes
   * Loading. Success and Loading go back to Normal; Error and null do nothing.
   */
  fun changeSegmentState() {
    when (segmentState.value) {
      DictationResultEvent.SegmentState.Normal -> {
        viewModelScope.launch {
          if (dictationResultData?.isSegmentAnalyzed == true) {
            _segmentState.value = DictationResultEvent.SegmentState.Success
            return@launch
          }
          dictationManager.getExtraAnalysisUserFlag(dictationId).also {
            if (!it) {
              _extraAnalysisRequestEvent.postValue(Unit)
              dictationManager.updateExtraAnalysisUserFlag(dictationId, true)
            }
          }
          _segmentState.value = DictationResultEvent.SegmentState.Loading
        }
      }
      DictationResultEvent.SegmentState.Success -> {
        _segmentState.value = DictationResultEvent.SegmentState.Normal
      }
      DictationResultEvent.SegmentState.Loading -> {
        _segmentState.value = DictationResultEvent.SegmentState.Normal
      }
      else -> {
      }
    }
  }

  fun checkDisconnectionDetected() {
    viewModelScope.launch {
      if (dictationManager.getUploadSuggestion(dictationId)) {
        _suggestUploadAnalysis.value = Unit
      }
    }
  }

  /**
   * Sets Loading while an extra analysis was requested, lacks "SEGMENT" and is unfinished, and
   * Error once analysis finished without "SEGMENT". Other cases leave the state unchanged.
   */
  fun checkSegmentAnalyzed() {
    viewModelScope.launch {
      val extraAnalysisFlag = dictationManager.getExtraAnalysisUserFlag(dictationId)
      val isAnalysisComplete = dictationManager.isAnalysisComplete(dictationId)
      val analyzedElements = dictationManager.getAnalyzedElements(dictationId)
      val isSegmentAnalyzed = analyzedElements?.contains("SEGMENT") ?: false

      if (extraAnalysisFlag && !isSegmentAnalyzed && !isAnalysisComplete) {
        _segmentState.value = DictationResultEvent.SegmentState.Loading
      } else if (isAnalysisComplete && !isSegmentAnalyzed) {
        _segmentState.value = DictationResultEvent.SegmentState.Error
      }
    }
  }

  fun clearSearchData() {
    searchedIndexList.clear()
    _searchedTimeList.value = emptyList()
    _currentSearchPosition.value = 0
  }

  fun clickDictationFab() {
    if (mediaPlayer.value?.isPlaying == true) {
      stopResultPlaying()
    } else {
      startResultPlaying()
    }
  }

  /**
   * Counts six-minute steps from zero, capped at ten. 13 minutes (780000 ms) tries 0, 360000 and
   * 720000 and returns 3; a zero duration or no player returns 0.
   */
  fun estimateSegmentAnalysisTime(): Int {
    var estimatedTime = 0

    mediaPlayer.value?.let {
      // one step for every six minutes of audio, at most ten steps
      val maxTimes = 10
      val unit = 6 * 60 * 1000
      for (measure in 0 until it.duration step unit) {
        if (estimatedTime >= maxTimes) break
        estimatedTime++
      }
    }
    return estimatedTime
  }

  /**
   * index is 0-based into searchedIndexList, while currentSearchPosition counts from 1. The first
   * word whose range contains the hit start is returned.
   */
  fun findSearchMetaData(index: Int): DictationResultMetaData? {
    return resultMetaDataList
      ?.filter { it.startIndex <= searchedIndexList[index].first && searchedIndexList[index].first < it.endIndex }
      ?.firstOrNull()
  }

  /**
   * Only a word starting exactly at wordIndex matches. Any other index falls back to the current
   * playback position, or 0 without a player.
   */
  fun getMediaTimeByIndex(wordIndex: Int): Int {
    resultMetaDataList
      ?.asSequence()
      ?.filter {
        it.startIndex == wordIndex
      }
      ?.firstOrNull()
      ?.let {
        return it.timeToMilliSecond()
      }
    return mediaPlayer.value?.currentPosition ?: 0
  }

  fun getSharedTexts(): String = StringBuilder().apply {
    headerText(this)
    mainText(this)
  }.toString()

  fun highLightText(position: Int) {
    // Milliseconds round to the nearest second to match the map keys: 1499 gives 1 and 1500 gives
    // 2. Without a group for that second, the previous highlight stays.
    val positionDiv: Long = (position.toDouble() / 1000).roundToLong()
    if (resultHighLightMap[positionDiv]?.isNotEmpty() == true) {
      resultHighLightMap[positionDiv]?.map { it.startIndex to it.endIndex }.also {
        _highLightIndex.value = it
      }
    }
  }

  fun ignoreUploadSuggestion() {
    viewModelScope.launch {
      dictationManager.setUploadSuggestion(dictationId, false)
    }
  }

  override fun onCleared() {
    if (hasSomeFocus) {
      audioFocusHelper.abandonFocusWithDelay()
      hasSomeFocus = false
    }
    updateDisposable.clear()
    mediaPlayer.value?.release()
    super.onCleared()
  }

  /**
   * Up stops at 1 and Down at the hit count, so with no hits a position of 0 stays 0.
   */
  fun onClickSearchButton(event: DictationResultEvent.Button) {
    var currentIndex = currentSearchPosition.value ?: 0
    currentIndex = when (event) {
      DictationResultEvent.Button.Up -> if (currentIndex > 1) currentIndex - 1 else currentIndex
      DictationResultEvent.Button.Down -> if (currentIndex < searchedIndexList.size) currentIndex + 1 else currentIndex
    }
    _currentSearchPosition.value = currentIndex
  }

  /**
   * Runs on a background dispatcher, hence postValue. The record is deleted without its audio
   * file, so the URI from the app's file provider still points to an existing file.
   */
  fun prepareUploadAnalysis() {
    viewModelScope.launch(Dispatchers.Default) {
      val fileName = dictationManager.getFileName(dictationId) ?: ""
      val file = File(appContext.filesDir, fileName)
      val uri = FileProvider.getUriForFile(
        appContext,
        "${appContext.packageName}.fileprovider",
        file
      )
      deleteDictation(false)
      _changeToUploadAnalysis.postValue(uri)
    }
  }

  fun seekTo(position: Int) {
    mediaPlayer.value?.seekTo(position)
  }

  /**
   * Pauses rather than stops, so the next start resumes from the same position.
   */
  fun stopResultPlaying() {
    if (hasSomeFocus) {
      audioFocusHelper.abandonFocusWithDelay()
      hasSomeFocus = false
    }
    mediaPlayer.value?.also {
      if (it.isPlaying) {
        it.pause()
      }
    }
    stopUpdate()
    _isPlaying.value = false
  }

  /**
   * Loading and Error fall back to the plain buffer.
   */
  fun updateDictationResult() {
    _resultText.value = when (segmentState.value) {
      DictationResultEvent.SegmentState.Success -> segmentText
      DictationResultEvent.SegmentState.Normal -> normalText
      else -> normalText
    }
  }

  /**
   * Hit times are recomputed for the new list, and the position resets to the first hit, or to 0
   * when there are none.
   */
  fun updateSearchList(indexList: List<Pair<Int, Int>>) {
    searchedIndexList.apply {
      clear()
      addAll(indexList)
    }
    _searchedTimeList.value = findSearchTimeList()
    _currentSearchPosition.value = when (indexList.isNullOrEmpty()) {
      true -> 0
      false -> 1
    }
  }
}
