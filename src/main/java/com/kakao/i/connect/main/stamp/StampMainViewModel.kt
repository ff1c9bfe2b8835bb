/*
 * Fetches all stamp sheets, keeps those in PROGRESS, and narrows them to five with
 * getRecentlyCreatedStampSheets. The result is published as LiveData, and success or failure is
 * announced as a one-shot event.
 */
package com.kakao.i.connect.main.stamp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kakao.i.appserver.ApiException
import com.kakao.i.connect.api.appserver.connectApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that the default
 * ViewModel factory can use.
 */
class StampMainViewModel(private val stampRepository: StampRepository = StampRepositoryImpl(connectApi)) : ViewModel() {

    sealed class Event {
        object DataRefreshEvent : Event()
        class DataFetchFailedEvent(val e: Exception) : Event()
    }

    /**
     * No replay, so events emitted with no collector are lost; with one extra slot and
     * DROP_OLDEST, emit never suspends and only the newest pending event is kept.
     */
    private val _event = MutableSharedFlow<Event>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val event = _event.asSharedFlow()

    private val _stampSheetList = MutableLiveData<List<StampSheet>>()
    val stampSheetList = _stampSheetList as LiveData<List<StampSheet>>

    fun fetch() {
        viewModelScope.launch {
            try {
                // Set before the refresh event so that listeners reloading on that event read the
                // new list.
                _stampSheetList.value = stampRepository.getAllStampSheetList()
                    .filter { it.status == StampSheetStatus.PROGRESS }
                    .getRecentlyCreatedStampSheets(5)
                _event.emit(Event.DataRefreshEvent)
            } catch (apiException: ApiException) {
                _event.emit(Event.DataFetchFailedEvent(apiException))
            }
        }
    }
}
