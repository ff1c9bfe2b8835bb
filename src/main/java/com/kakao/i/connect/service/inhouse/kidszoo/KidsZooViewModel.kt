/*
 * Loads badge stamp sheets and the kids list in parallel for a kids zoo screen, publishing the
 * sheets as LiveData and reporting the outcome through a one-shot event flow. Call fetch first:
 * until it succeeds, isKidsEmpty reports false.
 */
package com.kakao.i.connect.service.inhouse.kidszoo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.KidsResult
import com.kakao.i.connect.main.stamp.StampRepository
import com.kakao.i.connect.main.stamp.StampSheet
import com.kakao.i.connect.main.stamp.StampRepositoryImpl
import com.kakao.i.connect.service.inhouse.kids.KidsRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class KidsZooViewModel(
    private val stampRepository: StampRepository = StampRepositoryImpl(connectApi),
    private val kidsRepository: KidsRepository = KidsRepository(connectApi, api)
) : ViewModel() {
    /**
     * With no replay, events emitted while nobody collects are lost; for a slow collector only the
     * newest pending event is kept, so emit never suspends.
     */
    private val _event =
        MutableSharedFlow<Event>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val event: SharedFlow<Event> = _event.asSharedFlow()

    private val _badgeStampSheetList = MutableLiveData<List<StampSheet>?>()
    val badgeStampSheetList: LiveData<List<StampSheet>?>
        get() = _badgeStampSheetList

    fun fetch() {
        viewModelScope.launch {
            try {
                // coroutineScope makes a failure in either request cancel the other and rethrow
                // here, so the catch below sees it.
                coroutineScope {
                    awaitAll(
                        async { _badgeStampSheetList.value = stampRepository.getBadgeStampSheetList() },
                        async { _kids.value = kidsRepository.getKids() }
                    )
                }
                _event.emit(Event.DataRefreshEvent)
            } catch (e: ApiException) {
                _event.emit(Event.DataFetchFailedEvent(e))
            }
        }
    }

    private val _kids = MutableLiveData<KidsResult>()

    /**
     * Returns false both before any fetch and after a failed one.
     */
    fun isKidsEmpty(): Boolean = _kids.value?.isKidsEmpty ?: false

    sealed class Event {
        object DataRefreshEvent : Event()
        class DataFetchFailedEvent(val e: Exception) : Event()
    }
}
