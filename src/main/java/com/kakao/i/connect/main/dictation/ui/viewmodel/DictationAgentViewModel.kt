/*
 * Connects a dictation screen to a bound recording service. Starting a dictation launches the
 * service if it is not running, then binds to it. On connection, the service's title, note,
 * listening, save and disconnect LiveData are mirrored through mediator sources, and a one-off
 * decibel alert is armed. Save, cancel, pause and resume all call the bound service, so they need
 * a connection first. Stopping detaches the sources, unbinds, stops the service and forgets the
 * stored dictation id, while onCleared only unbinds and leaves the service running.
 */
package com.kakao.i.connect.main.dictation.ui.viewmodel

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.connect.main.dictation.DictationPrepError
import com.kakao.i.connect.main.dictation.data.DictationManager
import com.kakao.i.connect.main.dictation.service.DictationService
import com.kakao.i.connect.main.dictation.ui.data.SingleLiveEvent
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.UUID

class DictationAgentViewModel(application: Application) : AndroidViewModel(application) {

    private val applicationContext = application.applicationContext

    private val sharedPref by lazy {
        applicationContext.getSharedPreferences(DictationManager.PREF_NAME, Context.MODE_PRIVATE)
    }

    private val dictationManager by lazy { DictationManager.getInstance(applicationContext) }

    /**
     * Assigned only in onServiceConnected, so any use before the first connection throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dictationService: DictationService
    private var isDictationRecordServiceBound = false
    /**
     * Set in startAndBindService to the id saved in preferences, or to a new UUID when the service
     * is not running.
     */
    private lateinit var dictationId: String

    var scrollFlag = 0

    private val _dictationTitle = MediatorLiveData<String>()
    val dictationTitle: LiveData<String>
        get() = _dictationTitle

    private val _dictationNoteLiveData = MediatorLiveData<String>()
    val dictationNoteLiveData: LiveData<String>
        get() = _dictationNoteLiveData

    private val _isListening = MediatorLiveData<Boolean>()
    val isListening: LiveData<Boolean>
        get() = _isListening

    private val _isSaveSuccess = MediatorLiveData<Unit>()
    val isSaveSuccess: LiveData<Unit>
        get() = _isSaveSuccess

    private val _decibelState = SingleLiveEvent<Unit>()
    val decibelState: LiveData<Unit>
        get() = _decibelState

    private var decibelDisposable: Disposable? = null
    /**
     * Once set, startDecibelCheck does nothing, so the alert fires at most once per view model.
     */
    private var isAlertDecibel = false

    private val _isTitleDuplicate = MutableLiveData<Boolean>()
    val isTitleDuplicate: LiveData<Boolean>
        get() = _isTitleDuplicate

    private var _onBindService = SingleLiveEvent<Unit>()
    val onBindService: LiveData<Unit>
        get() = _onBindService

    private val _recordPrepError = SingleLiveEvent<DictationPrepError>()
    val recordPrepError: LiveData<DictationPrepError>
        get() = _recordPrepError

    private val _disconnectedEvent = MediatorLiveData<Unit>()
    val disconnectedEvent: LiveData<Unit>
        get() = _disconnectedEvent

    /**
     * Lazy, so the first read must come after the service has connected.
     */
    val recordTime by lazy { dictationService.getRecordTime().asLiveData() }

    /**
     * Returns 0 when nothing has been stored under the key.
     */
    fun getGenerationCount(): Long = sharedPref.getLong("KEY_GEN_COUNT", 0)

    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            Timber.d("onServiceConnected")
            val binder = service as DictationService.ServiceBinder
            dictationService = binder.service
            isDictationRecordServiceBound = true

            _dictationTitle.addSource(dictationService.dictationTitle) {
                _dictationTitle.value = it
            }
            _dictationNoteLiveData.addSource(dictationService.dictationNoteLiveData) {
                _dictationNoteLiveData.value = it
            }
            _isListening.addSource(dictationService.isListening) {
                _isListening.value = it
            }
            _isSaveSuccess.addSource(dictationService.isSaveSuccess) {
                _isSaveSuccess.value = it
            }

            _disconnectedEvent.addSource(dictationService.disconnectedEvent) {
                _disconnectedEvent.value = it
            }

            // Posted after every source is attached, so observers reacting to it already see the
            // mirrored service state.
            _onBindService.value = Unit

            startDecibelCheck()
        }

        // Nothing is reset here, so after an unexpected disconnect the bound flag stays true and
        // the mediator sources stay attached.
        override fun onServiceDisconnected(comName: ComponentName?) {
        }
    }

    private fun startAndBindService() {
        // The empty default makes the double-bang non-null, and a running service keeps this
        // stored id, so a reopened screen refers to the same dictation.
        dictationId = sharedPref.getString("KEY_DICTATION_ID", "")!!
        if (!DictationService.isRunning.get()) {
            dictationId = UUID.randomUUID().toString()

            // Requires setDictationTitle to have been called earlier, since a null title throws
            // here.
            val intent = DictationService.newIntent(applicationContext, dictationId, dictationTitle.value!!)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applicationContext.startForegroundService(intent)
            } else {
                applicationContext.startService(intent)
            }
        }

        val bindIntent = DictationService.newIntent(applicationContext)
        // With flags 0 the binding does not create the service, so the connection arrives only
        // once the service started above, or already running, exists.
        applicationContext.bindService(
            bindIntent, serviceConnection, 0
        )
    }

    // Raises the decibel alert once, on the first event from the service
    private fun startDecibelCheck() {
        if (!isAlertDecibel) {
            decibelDisposable = dictationService.getDecibelSubject()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { Timber.e(it) },
                    onSuccess = {
                        _decibelState.value = Unit
                        isAlertDecibel = true
                    })
        }
    }

    override fun onCleared() {
        super.onCleared()

        decibelDisposable?.dispose()
        decibelDisposable = null

        // The service is not stopped here, so recording continues after the screen goes away.
        if (isDictationRecordServiceBound) {
            applicationContext.unbindService(serviceConnection)
            isDictationRecordServiceBound = false
        }
    }

    fun setDictationTitle(title: String) {
        _dictationTitle.value = title
    }

    fun startDictation() {
        startAndBindService()
    }

    fun onCancelDictation() {
        stopAndUnbindService()

        // The service is stopped and unbound first, and the cancel call then goes through the
        // reference still held in dictationService.
        viewModelScope.launch {
            dictationService.onCancelDictation(dictationId)
        }
    }

    fun onSaveDictation(title: String) {
        // An empty title falls back to the current one, e.g. "" with current title "Meeting" saves
        // as "Meeting".
        val notNullTitle = title.ifEmpty { dictationTitle.value!! }
        viewModelScope.launch {
            val isDuplicate = dictationService.isTitleDuplicate(dictationId, notNullTitle)
            // On a duplicate the service keeps running and stays bound, so the user can pick
            // another title and save again.
            if (isDuplicate) {
                _isTitleDuplicate.value = true
            } else {
                _isTitleDuplicate.value = false
                _dictationTitle.value = notNullTitle

                // Unbinding comes before finishDictation, so the save result is not mirrored from
                // the service. That is why success is set directly below.
                stopAndUnbindService()
                dictationService.finishDictation(notNullTitle)

                _isSaveSuccess.value = Unit
            }
        }
    }

    fun stopAndUnbindService() {
        if (isDictationRecordServiceBound) {
            // Each source is removed so a later connection can attach the same LiveData again
            // without the mediator rejecting it.
            _dictationTitle.removeSource(dictationService.dictationTitle)
            _dictationNoteLiveData.removeSource(dictationService.dictationNoteLiveData)
            _isListening.removeSource(dictationService.isListening)
            _isSaveSuccess.removeSource(dictationService.isSaveSuccess)

            _disconnectedEvent.removeSource(dictationService.disconnectedEvent)

            applicationContext.unbindService(serviceConnection)
            isDictationRecordServiceBound = false

            applicationContext.stopService(DictationService.newIntent(applicationContext))

            // With the id removed, the next startDictation uses the empty default and then
            // generates a fresh UUID.
            with(sharedPref.edit()) {
                remove("KEY_DICTATION_ID")
                apply()
            }
        }
    }

    fun pauseDictation() {
        // Also passes while isListening is still null, i.e. before the service reports any
        // listening state.
        if (isListening.value != false) {
            dictationService.pauseDictation()

            // Stops watching for the decibel event while paused; resumeDictation re-arms it unless
            // the alert has already fired.
            decibelDisposable?.dispose()
            decibelDisposable = null
        }
    }

    fun resumeDictation() {
        // Runs on the IO dispatcher, which is why the error is sent with postValue. A Left result
        // reports the preparation error, and any other result resumes recording and re-arms the
        // decibel check.
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val result = dictationManager.checkRecordResumeAvailable()
            if (result is arrow.core.Either.Left) {
                _recordPrepError.postValue(result.a)
            } else {
                dictationService.resumeDictation()

                startDecibelCheck()
            }
        }
    }
}
