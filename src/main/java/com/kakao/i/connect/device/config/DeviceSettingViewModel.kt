/*
 * Holds the state of a device settings screen for one device id, loaded from the app server and
 * the local system controller. fetchDeviceInfo builds a single DeviceInfo, and fetchAlarms later
 * changes only its alarm list. Rx work is held in compositeDisposable, and coroutine work runs in
 * viewModelScope. onCleared disposes the Rx work and unregisters the settings listener added in
 * init. Errors from the full load and from the location lookup go to error, and ping results go to
 * isOffline.
 */
package com.kakao.i.connect.device.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kakao.i.KakaoI
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Alarms
import com.kakao.i.appserver.response.FoundDeviceLocation
import com.kakao.i.connect.base.LocationController
import com.kakao.i.connect.service.AccountLinkUtils
import com.kakao.i.connect.util.CommonUtils
import com.kakao.i.council.System
import com.kakao.i.council.SystemController
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class DeviceSettingViewModel : ViewModel(),
    SystemController.OnSettingsUpdatedListener {

    /**
     * Read anew from KakaoI.suite on each access, so nothing is kept in this class.
     */
    private val systemController: SystemController
        get() = KakaoI.suite.systemController

    private val compositeDisposable = CompositeDisposable()

    private val _deviceInfo = MutableLiveData<DeviceInfo>()
    val deviceInfo = _deviceInfo as LiveData<DeviceInfo>

    private val _error = MutableLiveData<Throwable>()
    val error = _error as LiveData<Throwable>

    private val _isOffline = MutableLiveData<Boolean>()
    val isOffline = _isOffline as LiveData<Boolean>

    private val _errorToast = MutableLiveData<Throwable>()
    val errorToast = _errorToast as LiveData<Throwable>

    /**
     * Emits the device id each time the system controller reports changed settings for it.
     */
    val settingsUpdatedSubject: PublishSubject<String> = PublishSubject.create<String>()

    init {
        systemController.addListener(this)
    }

    /**
     * Last wake word read that was not null; getWakeWord falls back to it.
     */
    private var _wakeWord: String? = null

    private var pingJob: Job? = null

    /**
     * A 204 ApiException is replaced by a default Alarms(), so that reply succeeds instead of
     * failing; any other error passes on.
     */
    private fun loadAlarms(aiid: String): Single<List<Alarms.Alarm>> =
        api.getAlarms("AIID $aiid", "HeyKakaoV1.alarm")
            .onErrorResumeNext { t ->
                if (t is ApiException && t.code == 204) {
                    Single.just(Alarms())
                } else {
                    Single.error(t)
                }
            }
            .map { it.alarms.toList() }

    /**
     * Alarm errors are only logged, and nothing changes when no DeviceInfo has been loaded yet.
     */
    fun fetchAlarms(aiid: String) {
        loadAlarms(aiid)
            .subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = { alarms ->
                    deviceInfo.value?.let {
                        // The same DeviceInfo object is changed and then assigned again so
                        // observers are told.
                        it.alarms = alarms
                        _deviceInfo.value = it
                    }
                }
            )
            .addTo(compositeDisposable)
    }

    fun fetchDeviceInfo(aiid: String) {
        // The calls run one after another on the IO dispatcher, which is why postValue is used
        // below.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val myDevices = api.getDevices().map { it.devices }.await()
                val myLinkProviders = AccountLinkUtils.getAccountLinkProviders(aiid).await()
                val myLinkActivations = AccountLinkUtils.getAccountLinkActivations(aiid).await()
                val deviceLocation = api.getDeviceLocation("AIID $aiid").await()
                // Throws NoSuchElementException when no device matches the id; the catch below
                // reports it like any other failure.
                val currentDevice = myDevices.first { it.idString == aiid }
                val alarms = loadAlarms(aiid).await()
                val quickButtonName =
                    api.getQuickButtonSetting("AIID $aiid").map { it.displayName }.await()
                // Any value other than "true", in any letter case, gives false.
                val isKidsDeviceEnabled =
                    systemController.getValue(aiid, "kidsModeEnabled")
                        .toBoolean()
                _deviceInfo.postValue(
                    DeviceInfo(
                        myLinkProviders,
                        myLinkActivations,
                        deviceLocation,
                        myDevices,
                        currentDevice,
                        alarms,
                        quickButtonName,
                        isKidsDeviceEnabled
                    )
                )
            } catch (exception: Throwable) {
                // Any failed step posts only the error, and no partial DeviceInfo is posted.
                _error.postValue(exception)
            }
        }
    }

    /**
     * Each call returns a new LiveData, but failures go to the shared error LiveData.
     */
    fun getDeviceLocation(): LiveData<FoundDeviceLocation?> {
        val liveData = MutableLiveData<FoundDeviceLocation?>()
        LocationController.location
            .flatMap { api.findDeviceLocation(it.longitude, it.latitude) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                liveData.value = response
            }, {
                _error.value = it
                Timber.e(it)
            })
            .addTo(compositeDisposable)
        return liveData
    }

    /**
     * Spaces are removed, so "hey kakao" becomes "heykakao". When the controller returns null, the
     * cached value is returned instead, and that can also be null.
     */
    fun getWakeWord(aiid: String): String? {
        return systemController.getValue(aiid, System.CommonOption.WAKE_WORD)?.replace(" ", "")?.also {
            _wakeWord = it
        } ?: _wakeWord
    }

    override fun onCleared() {
        super.onCleared()
        systemController.removeListener(this)
        compositeDisposable.dispose()
    }

    /**
     * Only the device id is passed on, and the settings map is not used.
     */
    override fun onSettingsUpdated(
        aiid: String,
        settings: Map<String, String>
    ) {
        settingsUpdatedSubject.onNext(aiid)
    }

    fun pingDevice(aiid: String, onSuccess: () -> Unit) {
        // Cancelling the earlier ping means an older result can't overwrite isOffline after a
        // newer request.
        pingJob?.cancel()
        pingJob = viewModelScope.launch {
            try {
                val pingResult = CommonUtils.ping("AIID $aiid", false).await()
                // viewModelScope runs on the main dispatcher, so value can be set directly here.
                _isOffline.value = pingResult.isSuccess().not()
                if (pingResult.isSuccess()) {
                    onSuccess()
                }
            } catch (apiException: ApiException) {
                // Only ApiException marks the device offline; other exceptions are not caught
                // here.
                _isOffline.value = true
            }
        }
    }
}
