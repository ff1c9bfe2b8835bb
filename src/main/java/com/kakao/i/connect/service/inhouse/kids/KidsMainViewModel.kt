/*
 * A view model for a kids main screen. fetch loads four independent data sets in parallel into
 * LiveData, and every user action or load outcome is reported as an Event on one shared flow that
 * the screen collects. Most click handlers are handed out as lambdas for the screen to bind, and
 * each one only emits its matching Event. The exception is the kid service handler, which acts
 * directly. checkKidsServiceTerms picks one of two follow-up events from the user's term
 * approvals.
 */
package com.kakao.i.connect.service.inhouse.kids

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kakao.i.KakaoI
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.appserver.response.RecommendationsResult
import com.kakao.i.connect.api.appserver.response.KidServicesResult
import com.kakao.i.connect.api.appserver.response.KidsResult
import com.kakao.i.connect.main.stamp.StampRepository
import com.kakao.i.connect.main.stamp.StampRepositoryImpl
import com.kakao.i.connect.main.stamp.StampSheet
import com.kakao.i.connect.main.stamp.StampSheetType
import com.kakao.i.connect.main.stamp.filterForKids
import com.kakao.i.message.Events
import com.kakao.i.template.SchemeManager
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class KidsMainViewModel(
    private val kidsRepository: KidsRepository = KidsRepository(
        connectApi,
        api
    ),
    private val stampRepository: StampRepository = StampRepositoryImpl(connectApi)
) : ViewModel() {

    /**
     * With no replay and one drop-oldest buffer slot, emit never suspends. An event sent while
     * nobody collects is gone for a later subscriber, and in a fast burst of two or more events
     * only the newest is kept in the buffer.
     */
    private val _event = MutableSharedFlow<Event>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val event = _event.asSharedFlow()

    private val _kidsResult = MutableLiveData<KidsResult>()
    val kidsResult: LiveData<KidsResult> = _kidsResult

    private val _filteredStampSheetsForKids =
        MutableLiveData<List<StampSheet>>()
    val filteredStampSheetsForKids: LiveData<List<StampSheet>> =
        _filteredStampSheetsForKids

    private val _kidServices = MutableLiveData<KidServicesResult>()
    val kidServices: LiveData<KidServicesResult> = _kidServices

    private val _recommendations = MutableLiveData<RecommendationsResult>()
    val recommendations: LiveData<RecommendationsResult> = _recommendations

    /**
     * Each async writes its own LiveData as soon as it returns, so the screen may show some data
     * before the rest arrives. viewModelScope runs on the main dispatcher, which makes setting
     * value legal here.
     */
    fun fetch() {
        viewModelScope.launch {
            // A failing async leaves its siblings running here, and awaitAll rethrows that failure
            // into the try.
            supervisorScope {
                try {
                    val kidsResultDeferred = async {
                            _kidsResult.value = kidsRepository.getKids()
                    }
                    val filteredStampSheetsForKidsDeferred = async {
                            // A null sheet list skips filterForKids and is posted as null.
                            _filteredStampSheetsForKids.value =
                                stampRepository.getAllStampSheetList()
                                    ?.filterForKids()
                    }
                    val serviceDeferred = async {
                            _kidServices.value = kidsRepository.getKidServices()
                    }
                    val recommendationDeferred = async {
                            _recommendations.value = kidsRepository.getKidsRecommendations()
                    }
                    // awaitAll rethrows the first failure without cancelling the other tasks.
                    // Those tasks may still fill their LiveData after DataFetchFailedEvent has
                    // been emitted.
                    awaitAll(
                        kidsResultDeferred,
                        filteredStampSheetsForKidsDeferred,
                        serviceDeferred,
                        recommendationDeferred
                    )
                    // DataRefreshEvent fires only when all four loads succeed.
                    _event.emit(Event.DataRefreshEvent)
                } catch (e: ApiException) {
                    // Only ApiException is turned into an event. Data that was already set stays
                    // as it is.
                    _event.emit(Event.DataFetchFailedEvent(e))
                }
            }
        }
    }

    /**
     * Every call returns a new lambda, and each invocation launches its own emit.
     */
    fun onKidItemClick(): (Long) -> Unit = { kidId: Long ->
        viewModelScope.launch {
            _event.emit(Event.KidItemClickEvent(kidId))
        }
    }

    fun onAddKidButtonClick() {
        viewModelScope.launch {
            _event.emit(Event.AddKidButtonClickEvent)
        }
    }

    /**
     * The three arguments are passed through unchanged into StampItemClickEvent.
     */
    fun onStampItemClick(): (Int, StampSheetType, String) -> Unit = { sheetId: Int, type: StampSheetType, title: String ->
        viewModelScope.launch {
            _event.emit(Event.StampItemClickEvent(sheetId, type, title))
        }
    }

    fun onStampLinkButtonClick() {
        viewModelScope.launch {
            _event.emit(Event.StampLinkButtonClickEvent)
        }
    }

    /**
     * This handler runs synchronously on the caller's thread and emits no Event. Only the "scheme"
     * format is routed to SchemeManager, and any other format throws at click time.
     */
    fun onKidServiceClick(): (Context, KidServicesResult.Content) -> Unit = { context: Context, content: KidServicesResult.Content ->
        when (content.format) {
            "scheme" -> SchemeManager.process(content.data, context)
            else -> throw IllegalArgumentException("unknown format")
        }
    }

    fun onRecommendationItemClick(): (String) -> Unit = { message: String ->
        viewModelScope.launch {
            _event.emit(Event.RecommendationItemClickEvent(message))
        }
    }

    /**
     * The message goes straight to KakaoI as a recognizer text event tagged "kids-example", so the
     * screen gets no Event from it.
     */
    fun sendKidsRecommendUtterance(message: String) {
        viewModelScope.launch {
            KakaoI.sendEvent(
                Events.FACTORY.newRecognizerText(message, null, "kids-example", null)
            )
        }
    }

    /**
     * For example, terms of [approved, not approved] make any true and give
     * ServiceUseAgreementRequiredEvent. An API failure is reported the same way as in fetch.
     */
    fun checkKidsServiceTerms() {
        viewModelScope.launch {
            try {
                val result = kidsRepository.getKidsServiceTerms()
                // Agreement is required while any of the required terms is not approved
                val isPartialAgreed =
                    result.terms?.any { !it.approval } == true
                // Null or empty terms, or all approved, lead to ServiceReadyEvent.
                if (isPartialAgreed) {
                    _event.emit(Event.ServiceUseAgreementRequiredEvent)
                } else {
                    _event.emit(Event.ServiceReadyEvent)
                }
            } catch (e: ApiException) {
                _event.emit(Event.DataFetchFailedEvent(e))
            }
        }
    }

    fun onKidsModeSettingClick() {
        viewModelScope.launch {
            _event.emit(Event.KidsModeSettingClickEvent)
        }
    }

    /**
     * Variants that carry a payload are classes, and payload-free ones are singleton objects.
     * Collectors can therefore match every variant exhaustively with when.
     */
    sealed class Event {
        class KidItemClickEvent(val kidId: Long) : Event()
        class StampItemClickEvent(val sheetId: Int, val stampSheetType: StampSheetType, val title: String) : Event()
        class DataFetchFailedEvent(val e: ApiException) : Event()
        class RecommendationItemClickEvent(val message: String) : Event()

        object AddKidButtonClickEvent : Event()
        object DataRefreshEvent : Event()
        object StampLinkButtonClickEvent : Event()
        object ServiceUseAgreementRequiredEvent : Event()
        object ServiceReadyEvent : Event()
        object KidsModeSettingClickEvent : Event()
    }
}
