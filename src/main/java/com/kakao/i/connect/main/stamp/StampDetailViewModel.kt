/*
 * Holds one stamp sheet, identified by sheetId and stampSheetType, loads it through the repository
 * and republishes it as LiveData from which visibility flags and a type label resource are
 * derived. Fetch, add and delete all write their returned sheet into the same _stampSheet, so
 * whichever coroutine finishes last wins. User actions become Event values on a one-shot shared
 * flow, and ApiException failures become ApiExceptionEvent instead of being thrown. The stamp
 * click listeners choose an event by the current sheet's status, so they rely on fetch having
 * filled stampSheet first; before that the status is null and clicks emit nothing.
 */
package com.kakao.i.connect.main.stamp

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.kakao.i.KakaoI
import com.kakao.i.appserver.ApiException
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.main.stamp.StampSheetStatus.COMPLETE
import com.kakao.i.connect.main.stamp.StampSheetStatus.DONE
import com.kakao.i.connect.main.stamp.StampSheetStatus.PROGRESS
import com.kakao.i.connect.main.stamp.StampSheetStatus.READY
import com.kakao.i.connect.main.stamp.StampSheetType.CUSTOM
import com.kakao.i.connect.main.stamp.StampSheetType.KIDS
import com.kakao.i.connect.main.stamp.StampSheetType.QUIZ
import com.kakao.i.connect.main.stamp.StampSheetType.TOUR
import com.kakao.i.message.Events
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class StampDetailViewModel(
    private val stampRepository: StampRepository = StampRepositoryImpl(connectApi),
    val sheetId: Int,
    val stampSheetType: StampSheetType
) : ViewModel() {

    sealed class Event {
        class ApiExceptionEvent(val e: Exception) : Event()
        class BadgeStampClickEvent(val isStamped: Boolean, val utterance: String) : Event()
        object ContentsLinkButtonClick : Event()
        class NormalStampClickEvent(val index: Int, val isStamped: Boolean) : Event()
        object KidsLinkButtonClickEvent : Event()
        class StampClickNotInProgressEvent(@StringRes val msgResId: Int, vararg val formatArgs: String?) :
            Event()
    }

    /**
     * With no replay and one extra slot dropping the oldest, emit never suspends. Events emitted
     * while nothing is collecting are lost, and if two events queue up before a slow collector
     * takes them, the earlier one is discarded.
     */
    private val _event = MutableSharedFlow<Event>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val event = _event.asSharedFlow()

    private val _stampSheet = MutableLiveData<StampSheet>()
    val stampSheet: LiveData<StampSheet> = _stampSheet

    /**
     * True only for CUSTOM sheets with a non-empty description; a null sheet maps to false.
     */
    val descriptionVisibility: LiveData<Boolean> = stampSheet.map { stampSheet ->
        stampSheet?.type == CUSTOM &&
            !stampSheet.description.isNullOrEmpty()
    }

    /**
     * Both startTime and endTime must be non-empty, so a CUSTOM sheet with only one bound shows no
     * period.
     */
    val periodVisibility: LiveData<Boolean> = stampSheet.map { stampSheet ->
        stampSheet?.type == CUSTOM &&
            !stampSheet.startTime.isNullOrEmpty() &&
            !stampSheet.endTime.isNullOrEmpty()
    }

    private val _playFinishEvent = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val playFinishEvent = _playFinishEvent.asSharedFlow()

    /**
     * May be called repeatedly; each call launches its own request and overwrites stampSheet with
     * the result. Only ApiException is caught, so any other exception propagates to
     * viewModelScope.
     */
    fun fetch() {
        viewModelScope.launch {
            try {
                val result = stampRepository.getStampSheetDetailInfo(
                    sheetId, stampSheetType
                )
                // Assigning value directly works because viewModelScope runs on the main
                // dispatcher.
                _stampSheet.value = result
            } catch (e: ApiException) {
                _event.emit(Event.ApiExceptionEvent(e))
            }
        }
    }

    fun notifyPlayFinished() {
        viewModelScope.launch {
            _playFinishEvent.emit(Unit)
        }
    }

    /**
     * CUSTOM and any other type map to null, so observers must handle a missing label.
     */
    val stampTypeTextResId: LiveData<Int?> = stampSheet.map {
        when (it?.type) {
            KIDS -> R.string.stamp_type_name_kids
            TOUR -> R.string.stamp_type_name_tour
            QUIZ -> R.string.stamp_type_name_quiz
            else -> null
        }
    }

    fun onAddStampClick() {
        viewModelScope.launch {
            try {
                // A null result leaves the current sheet unchanged rather than clearing it.
                stampRepository.addStamp(sheetId)?.let { stampSheet ->
                    _stampSheet.value = stampSheet
                }
            } catch (e: ApiException) {
                _event.emit(Event.ApiExceptionEvent(e))
            }
        }
    }

    fun onContentsLinkClick() {
        viewModelScope.launch {
            _event.emit(Event.ContentsLinkButtonClick)
        }
    }

    fun onKidsLinkClick() {
        viewModelScope.launch {
            _event.emit(Event.KidsLinkButtonClickEvent)
        }
    }

    /**
     * Sends the utterance straight to KakaoI.sendEvent as recognizer text, with no coroutine and
     * no state change.
     */
    fun onContentsRecommendationClick(utterance: String) {
        KakaoI.sendEvent(
            Events.FACTORY.newRecognizerText(utterance)
        )
    }

    fun onDeleteStampClick() {
        viewModelScope.launch {
            try {
                stampRepository.deleteStamp(sheetId)?.let { stampSheet ->
                    _stampSheet.value = stampSheet
                }
            } catch (e: ApiException) {
                _event.emit(Event.ApiExceptionEvent(e))
            }
        }
    }

    /**
     * The title is read at click time; if no sheet has loaded yet, string interpolation inserts
     * the text "null".
     */
    fun onCertificateClick() {
        KakaoI.sendEvent(
            Events.FACTORY.newRecognizerText("완료 ${stampSheet.value?.title} 정보 알려줘")
        )
    }

    /**
     * Only PROGRESS produces a real stamp click. READY yields a message formatted with the sheet
     * title, COMPLETE and DONE yield fixed messages, and a missing sheet emits nothing.
     */
    val customStampClickAction =
            object : NormalTypeStampSheetView.OnNormalStampClickListener {
                override fun onStampClick(isStamped: Boolean, index: Int) {
                    viewModelScope.launch {
                        when (stampSheet.value?.status) {
                            READY -> Event.StampClickNotInProgressEvent(
                                R.string.stamp_custom_type_inactive_ready_status,
                                stampSheet.value?.title,
                            )
                            PROGRESS -> Event.NormalStampClickEvent(index, isStamped)
                            COMPLETE -> Event.StampClickNotInProgressEvent(R.string.stamp_custom_type_inactive_complete_status)
                            DONE -> Event.StampClickNotInProgressEvent(R.string.stamp_custom_type_inactive_done_status)
                            else -> null
                        }?.also { event ->
                            _event.emit(event)
                        }
                    }
                }
            }

    /**
     * Dispatches like the custom listener but with kids messages. A DONE status throws
     * IllegalArgumentException inside the launched coroutine instead of emitting an event.
     */
    val kidsStampClickAction =
        object : NormalTypeStampSheetView.OnNormalStampClickListener {
            override fun onStampClick(isStamped: Boolean, index: Int) {
                viewModelScope.launch {
                    when (stampSheet.value?.status) {
                        READY -> Event.StampClickNotInProgressEvent(R.string.stamp_kid_not_connected)
                        PROGRESS -> Event.NormalStampClickEvent(index, isStamped)
                        COMPLETE -> Event.StampClickNotInProgressEvent(R.string.stamp_kid_completed)
                        DONE -> throw IllegalArgumentException("kids stamp can not be DONE")
                        else -> null
                    }?.also { event ->
                        _event.emit(event)
                    }
                }
            }
        }

    /**
     * Ignores the sheet status entirely and does not pass the index on; a click with a null
     * utterance emits nothing.
     */
    val badgeTypeStampClickAction =
            object : BadgeTypeStampSheetView.OnBadgeStampClickListener {
                override fun onStampClick(isStamped: Boolean, index: Int, utterance: String?) {
                    viewModelScope.launch {
                        utterance?.also {
                            _event.emit(Event.BadgeStampClickEvent(isStamped, it))
                        }
                    }
                }
            }
}
