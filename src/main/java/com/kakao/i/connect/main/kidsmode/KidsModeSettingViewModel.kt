/*
 * Loads the data a kids-mode settings screen needs and passes kids-mode switches on to devices.
 * fetch runs three repository loads side by side in viewModelScope, and each load writes its own
 * LiveData. Once all three succeed, it sends one refresh event on a shared flow. A switch goes to
 * the system controller by aiid, or straight to a mini link device.
 */
package com.kakao.i.connect.main.kidsmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kakao.i.KakaoI
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.DeviceList
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.InstanceResult
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The repository defaults to one built from api and connectApi, so a test can pass in a different
 * one.
 */
class KidsModeSettingViewModel(
    private val kidsModeRepository: KidsModeRepository = KidsModeRepository(api, connectApi)
) : ViewModel() {

    private val _instanceResult = MutableLiveData<InstanceResult>()
    val instanceResult: LiveData<InstanceResult>
        get() = _instanceResult

    private val _devices = MutableLiveData<DeviceList>()
    val devices: LiveData<DeviceList>
        get() = _devices

    private val _miniLinkDevices = MutableLiveData<List<MiniLinkDevice>>()
    val miniLinkDevices: LiveData<List<MiniLinkDevice>>
        get() = _miniLinkDevices

    /**
     * One extra buffer slot with DROP_OLDEST means emit never suspends; if a collector falls
     * behind, only the newest pending event is kept.
     */
    private val _event =
        MutableSharedFlow<Event>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val event: SharedFlow<Event> = _event.asSharedFlow()

    sealed class Event {
        object DataRefreshEvent : Event()
    }

    fun fetch() {
        viewModelScope.launch {
            try {
                // coroutineScope makes a failure in one async cancel its siblings and rethrow
                // here. Values set by loads that finished earlier stay in their LiveData.
                coroutineScope {
                    awaitAll(
                        async { _instanceResult.value = kidsModeRepository.getInstance() },
                        async { _devices.value = kidsModeRepository.getDevices() },
                        async {
                            // Local devices first, followed by the ones registered on the server
                            _miniLinkDevices.value = kidsModeRepository.localMiniLinkDevices
                                .plus(kidsModeRepository.getRemoteMiniLinkDevices())
                        }
                    )
                }
            } catch (e: Exception) {
                return@launch
            }
            // This is reached only after all three loads finish. If any throws, the refresh is
            // skipped and no refresh is emitted.
            _event.emit(Event.DataRefreshEvent)
        }
    }

    /**
     * The flag is sent as the string "true" or "false" under kidsModeEnabled, and the result of
     * the request is not observed here.
     */
    fun setKidsMode(aiid: String, on: Boolean) {
        KakaoI.suite.systemController.requestUpdate(
            aiid,
            mapOf("kidsModeEnabled" to on.toString())
        )
    }

    /**
     * Mini link devices take the change themselves and do not go through the system controller.
     */
    fun setKidsMode(miniLinkDevice: MiniLinkDevice, on: Boolean) {
        miniLinkDevice.updateKidsMode(on)
    }
}
