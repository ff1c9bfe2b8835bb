/*
 * Loads the kids data through the repository into LiveData and toggles a kid's praise stamp,
 * reporting refreshes and API failures as one-off events on a shared flow; both calls run in
 * viewModelScope.
 */
package com.kakao.i.connect.service.inhouse.compliment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.request.KidPraiseStampBody
import com.kakao.i.connect.api.appserver.response.KidsResult
import com.kakao.i.connect.service.inhouse.kids.KidsRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ComplimentViewModel(
    private val kidsRepository: KidsRepository = KidsRepository(connectApi, api)
) : ViewModel() {

    sealed class Event {
        object DataRefreshEvent : Event()
        class ApiExceptionEvent(val e: Exception) : Event()
    }

    /**
     * No replay and a one-slot buffer that drops the oldest, so emit never suspends and only the
     * latest pending event is kept; events emitted while nothing collects are lost.
     */
    private val _event = MutableSharedFlow<Event>(0, 1, BufferOverflow.DROP_OLDEST)
    val event = _event.asSharedFlow()

    private val _kidsResult = MutableLiveData<KidsResult>()
    val kidsResult: LiveData<KidsResult> get() = _kidsResult

    fun fetch() {
        viewModelScope.launch {
            try {
                // The value is set before DataRefreshEvent is emitted, so collectors reacting to
                // the event see the new data.
                _kidsResult.value = kidsRepository.getKids()
                _event.emit(Event.DataRefreshEvent)
            } catch (e: ApiException) {
                _event.emit(Event.ApiExceptionEvent(e))
            }
        }
    }

    fun updateKidPraiseStampOnOff(id: Long, enabled: Boolean) {
        viewModelScope.launch {
            try {
                // kidsResult is not updated here; a fresh value comes only from fetch.
                kidsRepository.updateKidPraiseStampOnOff(KidPraiseStampBody(id, enabled))
            } catch (e: ApiException) {
                _event.emit(Event.ApiExceptionEvent(e))
            }
        }
    }

}
