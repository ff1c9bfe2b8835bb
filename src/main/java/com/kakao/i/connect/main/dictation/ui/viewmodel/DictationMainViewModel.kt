/*
 * ViewModel for the dictation main screen. It turns the manager's observed dictation items into
 * per-item UI states (error, done, or loading with a subtitle) and hands user actions such as
 * upload, recording start, delete, cancel, rename and keyword lookup to DictationManager inside
 * viewModelScope coroutines. One-shot outcomes (prep errors, record start, save success, duplicate
 * title) go out through SingleLiveEvent fields. Selection and keywords use plain MutableLiveData,
 * which keeps its last value. Uploads are checked first and only then handed to
 * DictationUploadService under the same request id.
 */
package com.kakao.i.connect.main.dictation.ui.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.kakao.i.connect.R
import com.kakao.i.connect.main.dictation.DictationPrepError
import com.kakao.i.connect.main.dictation.data.DictationItemUiState
import com.kakao.i.connect.main.dictation.data.DictationManager
import com.kakao.i.connect.main.dictation.data.database.DictationItem
import com.kakao.i.connect.main.dictation.data.database.DictationType
import com.kakao.i.connect.main.dictation.service.DictationService
import com.kakao.i.connect.main.dictation.service.DictationUploadService
import com.kakao.i.connect.main.dictation.ui.data.SingleLiveEvent
import com.kakao.i.message.InformAnalyzedBody
import io.reactivex.disposables.Disposable
import java.util.UUID
import arrow.core.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal class DictationMainViewModel(application: Application): AndroidViewModel(application) {

    private val applicationContext = application.applicationContext

    /**
     * Although lazy, this is resolved during construction, because the dictationItemUiStateList
     * initializer below reads it.
     */
    private val dictationManager by lazy {
        DictationManager.getInstance(applicationContext)
    }

    /**
     * distinctUntilChanged drops a list equal to the previous one, so the state mapping and its
     * string lookups run only when the item list actually changes.
     */
    val dictationItemUiStateList: LiveData<List<DictationItemUiState<DictationItem>>> =
        dictationManager.observeDictationItems()
            .distinctUntilChanged()
            .map { dictationItems ->
                dictationItems.map {
                    // Upload items and other items are mapped by separate rule sets. In both, the
                    // first matching flag wins, so an item that is both isAnalyzeError and
                    // isAnalyzing shows as Error.
                    when {
                        it.type != DictationType.UPLOAD -> {
                            when {
                                it.isAnalyzeError -> {
                                    DictationItemUiState.Error(it)
                                }
                                it.isAnalyzeProcessed -> {
                                    DictationItemUiState.Done(it)
                                }
                                it.isAnalyzing -> {
                                    // For non-upload items, an item that is still analyzing but
                                    // already has a result is shown as Done. Upload items that are
                                    // analyzing show Loading whatever hasResult says.
                                    if (it.hasResult) {
                                        DictationItemUiState.Done(it)
                                    } else {
                                        val subtitle =
                                            applicationContext.getString(R.string.dictation_state_recognize)
                                        DictationItemUiState.Loading(it, subtitle)
                                    }
                                }
                                else -> {
                                    DictationItemUiState.Done(it)
                                }
                            }
                        }
                        else -> {
                            when {
                                it.isAnalyzeError -> {
                                    DictationItemUiState.Error(it)
                                }
                                it.isAnalyzeProcessed -> {
                                    DictationItemUiState.Done(it)
                                }
                                it.isAnalyzing -> {
                                    val subtitle =
                                        applicationContext.getString(R.string.dictation_state_recognize)
                                    DictationItemUiState.Loading(it, subtitle)
                                }
                                // Uploading is checked only after the analysis flags. A null
                                // progress is formatted as 0, and a progress of 42 is passed into
                                // dictation_state_uploading as 42.
                                it.isUploading -> {
                                    val subtitle = applicationContext.getString(
                                        R.string.dictation_state_uploading,
                                        it.uploadProgress ?: 0
                                    )
                                    DictationItemUiState.Loading(it, subtitle)
                                }
                                else -> {
                                    // An upload item with none of the flags set falls through to
                                    // Done.
                                    DictationItemUiState.Done(it)
                                }
                            }
                        }
                    }
                }
            }

    private var incompleteCheckDisposable: Disposable? = null

    private val _editKeywords = MutableLiveData<List<String>>()
    private val _isSaveSuccess = SingleLiveEvent<Unit>()

    private val _isTitleDuplicate = SingleLiveEvent<Boolean>()
    private val _selectedDictationItem = MutableLiveData<DictationItem>()

    private val _uploadError = SingleLiveEvent<DictationPrepError>()
    private val _startRecordEvent = SingleLiveEvent<Unit>()
    private val _recordPrepError = SingleLiveEvent<DictationPrepError>()

    val selectedDictationItem: LiveData<DictationItem>
        get() = _selectedDictationItem

    val startRecordEvent: LiveData<Unit>
        get() = _startRecordEvent

    val recordPrepError: LiveData<DictationPrepError>
        get() = _recordPrepError

    val uploadPrepError: LiveData<DictationPrepError>
        get() = _uploadError

    /**
     * The same requestId goes to both the availability check and the service intent, so both work
     * on one request.
     */
    fun uploadDictation(uri: Uri) {
        viewModelScope.launch {
            val requestId = UUID.randomUUID().toString()
            when(val result = dictationManager.checkUploadFileAvailable(uri, requestId)) {
                is Either.Left -> {
                    // A Left carries the DictationPrepError, which is emitted once; the service is
                    // started only on the other branch.
                    _uploadError.value = result.a
                }
                else -> {
                    DictationUploadService.newIntent(applicationContext, uri, requestId).also {
                        applicationContext.startService(it)
                    }
                }
            }
        }
    }

    /**
     * skipMicCheck is passed through unchanged, and null is allowed. The outcome is posted as
     * either a prep error or a single start-record event.
     */
    fun requestStartRecord(skipMicCheck: Boolean? = false) {
        viewModelScope.launch(Dispatchers.Main) {
            when(val result = dictationManager.checkRecordStartAvailable(skipMicCheck)) {
                is Either.Left -> {
                    _recordPrepError.postValue(result.a)
                }
                else -> {
                    _startRecordEvent.postValue(Unit)
                }
            }
        }
    }

    fun notifySelectedDictationItem(dictationItem: DictationItem) {
        // Setting value directly requires a main-thread caller.
        _selectedDictationItem.value = dictationItem
    }

    fun deleteDictation(dictationId: String) {
        viewModelScope.launch(Dispatchers.Main) {
            dictationManager.onDeleteDictation(dictationId)
        }
    }

    fun cancelUploadDictation(dictationId: String) {
        viewModelScope.launch {
            // The upload service is stopped before the manager cancels the item's upload.
            applicationContext.stopService(DictationUploadService.newIntent(applicationContext))
            dictationManager.cancelUploadDictation(dictationId)
        }
    }

    fun requestDictationResult() {
        viewModelScope.launch {
            // The manager is asked for results only when it reports an incomplete dictation;
            // otherwise only a log line is written.
            if (dictationManager.doesIncompleteDictationExist()) {
                Timber.i("Incomplete dictation item exists")
                dictationManager.requestDictationResult()
            } else {
                Timber.i("Incomplete dictation doesn't exist")
            }
        }
    }

    fun removeAbnormalRecords() {
        // Unfinished records are removed only while the DictationService.isRunning flag is false.
        if (DictationService.isRunning.get().not()) {
            dictationManager.removeNotFinishedRecords()
        }
    }

    /**
     * Returns the launched Job. The fetched keywords are exposed through editKeywords.
     */
    fun requestKeyword(dictationId: String) = viewModelScope.launch {
        _editKeywords.value = dictationManager.getDictationKeywords(dictationId)
    }

    fun updateDictationTitle(
        dictationId: String,
        newTitle: String
    ) = viewModelScope.launch {
        // A duplicate title emits true and leaves the title untouched. Otherwise the title is
        // saved and isSaveSuccess fires, so isTitleDuplicate never emits false.
        if (dictationManager.isTitleDuplicate(dictationId, newTitle)) {
            _isTitleDuplicate.value = true
        } else {
            dictationManager.updateDictationTitle(dictationId, newTitle)
            _isSaveSuccess.value = Unit
        }
    }

    fun onInformAnalyzed(dictationId: String, body: InformAnalyzedBody) {
        viewModelScope.launch(Dispatchers.Main) {
            // Applies the analysis body to the stored item. The screen changes only when the
            // manager's observed items reflect that update.
            dictationManager.updateDictationItem(dictationId, body)
        }
    }

    val editKeywords: LiveData<List<String>>
        get() = _editKeywords

    val isSaveSuccess: LiveData<Unit>
        get() = _isSaveSuccess

    val isTitleDuplicate: LiveData<Boolean>
        get() = _isTitleDuplicate

    override fun onCleared() {
        super.onCleared()
        // Releases any Rx subscription held in incompleteCheckDisposable when the ViewModel is
        // cleared.
        incompleteCheckDisposable?.dispose()
        incompleteCheckDisposable = null
    }

}
