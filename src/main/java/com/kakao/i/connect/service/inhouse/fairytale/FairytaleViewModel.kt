/*
 * Loads the fairytale lists, grouped by type, from the repository into LiveData. It reports the
 * outcome of each load through a one-shot event flow, and it asks the voice assistant to play a
 * chosen item. fetch() runs in viewModelScope, so its work is cancelled when the ViewModel is
 * cleared. The map is set before the refresh event is emitted, so observers that react to the
 * event already see the new data.
 */
package com.kakao.i.connect.service.inhouse.fairytale

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kakao.i.KakaoI
import com.kakao.i.appserver.ApiException
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.base.item.PlayableContent
import com.kakao.i.message.Events
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class FairytaleViewModel(
    private val fairytaleRepository: FairytaleRepository = FairytaleRepository(connectApi)
) : ViewModel() {

    sealed class Event {
        object DataRefreshEvent : Event()
        class DataFetchFailedEvent(val e: Exception) : Event()
    }

    /**
     * With no replay, collectors get only events emitted after they subscribe. The single extra
     * slot with DROP_OLDEST means emit never suspends, and an event nobody has consumed yet is
     * replaced by the newer one.
     */
    private val _event = MutableSharedFlow<Event>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val event = _event.asSharedFlow()

    private val _fairytales = MutableLiveData<Map<FairytaleType, List<PlayableContent>>>()
    val fairytales: LiveData<Map<FairytaleType, List<PlayableContent>>> = _fairytales

    fun fetch() {
        viewModelScope.launch {
            try {
                _fairytales.value = fairytaleRepository.getFairytales()
                _event.emit(Event.DataRefreshEvent)
            } catch (e: ApiException) {
                // Only ApiException becomes a failure event, and the previous map stays in place.
                // Other exceptions escape the coroutine.
                _event.emit(Event.DataFetchFailedEvent(e))
            }
        }
    }

    fun requestPlay(content: PlayableContent) {
        // Playback is requested as recognizer text, built from the content name plus a fixed
        // Korean request phrase, as though the user had spoken it.
        KakaoI.sendEvent(Events.FACTORY.newRecognizerText("${content.name} 들려줘"))
    }
}
