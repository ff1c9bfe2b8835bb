/*
 * Loads popular content grouped by content type from the repository into LiveData and reports each
 * load's outcome as one-shot events on a shared flow. A separate call turns a content item's
 * action URL into a Uri and hands it to SchemeManager.
 */
package com.kakao.i.connect.service.inhouse.kongsuni

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kakao.i.appserver.ApiException
import com.kakao.i.connect.api.appserver.getConnectApi
import com.kakao.i.connect.base.item.PlayableContent
import com.kakao.i.template.SchemeManager
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class KongsuniViewModel(
    private val kongsuniRepository: KongsuniRepository = KongsuniRepository(getConnectApi())
) : ViewModel() {

    sealed class Event {
        object DataRefreshEvent : Event()
        class DataFetchFailedEvent(val e: Exception) : Event()
    }

    /**
     * With replay 0, a collector only sees events emitted after it subscribes; one extra buffer
     * slot with DROP_OLDEST means emit never suspends, and a slow collector loses older events
     * rather than blocking fetch.
     */
    private val _event = MutableSharedFlow<Event>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val event = _event.asSharedFlow()

    private val _contents = MutableLiveData<Map<KongsuniContentType, List<PlayableContent>>>()
    val contents: LiveData<Map<KongsuniContentType, List<PlayableContent>>> = _contents

    fun fetch() = viewModelScope.launch {
        try {
            // Contents are set before the refresh event is emitted, so a collector reacting to
            // DataRefreshEvent reads the new map.
            _contents.value = kongsuniRepository.getKongsuniPopularContents()
            _event.emit(Event.DataRefreshEvent)
        } catch (e: ApiException) {
            _event.emit(Event.DataFetchFailedEvent(e))
        }
    }

    fun requestPlay(content: PlayableContent) {
        // A null actionUrl throws IllegalArgumentException before any parsing.
        require(content.actionUrl != null)
        val uri = Uri.parse(content.actionUrl)
        SchemeManager.processInternal(uri, null)

    }
}
