/*
 * Backs a screen that creates or edits one stamp sheet. It holds the form fields as LiveData,
 * checks them with FormValidator and sends create, update and delete calls through
 * StampRepository. For an existing sheet, fetch() loads it by sheetId and type, and init() copies
 * it into the fields, removing TITLE_SUFFIX so save() can add it back. Every one-off UI signal
 * travels through the single `event` SharedFlow, which also carries a form-valid signal recomputed
 * whenever any of six form LiveData change. Each button handler checks stampSheetStatus first:
 * COMPLETE and DONE sheets reject date and size edits with an EditErrorEvent, and sheets that
 * already hold stamps also reject start-date and period changes.
 */
package com.kakao.i.connect.main.stamp

import android.widget.CompoundButton
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import org.apache.commons.lang3.time.DateUtils
import com.kakao.i.appserver.ApiException
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import java.lang.Character.UnicodeBlock
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A null sheetId means a new sheet. fetch() needs both sheetId and stampSheetType to load an
 * existing one.
 */
class StampAddEditViewModel(
    private val stampRepository: StampRepository = StampRepositoryImpl(connectApi),
    sheetId: Int?,
    stampSheetType: StampSheetType?
) : ViewModel() {
    /**
     * Stays null for a new sheet. The change checks in FormValidator compare the live fields
     * against this snapshot.
     */
    var oldStampSheet: StampSheet? = null
    /**
     * Number of stamps already on the loaded sheet, 0 for a new one. When it is above zero, start
     * date and period are locked, and the sheet size may not drop below it.
     */
    var stampCount: Int = 0
    /**
     * Null for a new sheet, so every status switch below falls through to its else branch.
     */
    var stampSheetStatus: StampSheetStatus? = null

    var sheetId: Int? = sheetId
    var stampSheetType: StampSheetType? = stampSheetType

    val stampTitle = MutableLiveData("")
    val stampDescription = MutableLiveData("")

    /**
     * Either TITLE_SUFFIX or empty, set by init(). The user edits only the part before it, and
     * save() and isTitleChanged() append it again.
     */
    var strippedSuffix = ""

    val sheetSize = MutableLiveData(DEFAULT_SHEET_SIZE)
    val minSheetSize = MIN_SHEET_SIZE
    val maxSheetSize = MAX_SHEET_SIZE

    /**
     * When false, save() sends null start and end times whatever the date fields hold.
     */
    private val isPeriodSet = MutableLiveData(false)

    /**
     * Captured once when the ViewModel is created. For a new sheet the picker bounds below are
     * offsets from it, and init() moves them to offsets from the sheet's createdAt.
     */
    private val currentDate: Calendar = Calendar.getInstance()
    var startMinDate: Calendar = currentDate + 0
    var startMaxDate: Calendar = currentDate + (MAX_PERIOD - 1)
    var dueMinDate: Calendar = currentDate + 1
    var dueMaxDate: Calendar = currentDate + MAX_PERIOD

    /**
     * Mutable only inside the module. Screens observe the read-only startDate and endDate.
     */
    internal val _startDate = MutableLiveData(currentDate)
    val startDate: LiveData<Calendar> = _startDate

    internal val _endDate = MutableLiveData(currentDate + DEFAULT_PERIOD)
    val endDate: LiveData<Calendar> = _endDate

    /**
     * Inner class so it reads the outer LiveData directly. Its validate() result decides between
     * FormFilledOutEvent and FormNotFilledOutEvent.
     */
    internal inner class FormValidator {
        fun validate(): Boolean {
            return if (isNewStampSheet()) validateNewStamp() else validateWithOldStamp()
        }

        private fun validateNewStamp(): Boolean {
            return isTitleHangulSyllables() && isValidTitleLength()
        }

        /**
         * For an existing sheet the title must still be valid and at least one field must differ
         * from oldStampSheet. An untouched form therefore counts as not filled out.
         */
        private fun validateWithOldStamp(): Boolean {
            return isTitleHangulSyllables() && isValidTitleLength() &&
                    (isTitleChanged() || isDescriptionChanged() || isSheetSizeChanged()
                            || isPeriodSetChanged() || isStartDateChanged() || isEndDateChanged())
        }

        // Accepts only Hangul syllables and spaces
        private fun isHangulSyllables(charSequence: CharSequence?): Boolean {
            // Null, empty or whitespace-only text fails, so a title made only of spaces is
            // rejected.
            if (charSequence.isNullOrBlank()) return false

            // Steps by code point, advancing by charCount, so a surrogate pair is read as one
            // character and rejected as a whole.
            var i = 0
            while (i < charSequence.length) {
                val codePoint = Character.codePointAt(charSequence, i)
                when {
                    Character.isSpaceChar(codePoint) -> i += Character.charCount(codePoint)
                    // Only the HANGUL_SYLLABLES block passes. Latin letters, digits and Hangul
                    // characters from other blocks all return false.
                    UnicodeBlock.of(codePoint) == UnicodeBlock.HANGUL_SYLLABLES -> i += Character.charCount(
                        codePoint
                    )
                    else -> {
                        return false
                    }
                }
            }
            return true
        }

        fun isTitleHangulSyllables(): Boolean {
            // A null title value yields false instead of throwing.
            return stampTitle.value?.let { isHangulSyllables(it) } ?: false
        }

        /**
         * For example, "  A  " trims to length 1 and fails, while a two-character title passes.
         */
        fun isValidTitleLength(): Boolean {
            // Counts UTF-16 chars of the trimmed title, matching what save() sends.
            return (stampTitle.value?.trim()?.length ?: 0) >= 2
        }

        fun isTitleChanged(): Boolean {
            // Compares the title as save() would send it. Example: a title loaded as T +
            // TITLE_SUFFIX shows T with strippedSuffix set, so this stays false until T is edited.
            // The `!!` assumes the title LiveData is never set to null.
            return stampTitle.value!!.trim() + strippedSuffix != oldStampSheet?.title
        }

        fun isDescriptionChanged(): Boolean {
            // Compared as-is, so an empty field and a null stored description count as different.
            return stampDescription.value != oldStampSheet?.description
        }

        fun isSheetSizeChanged(): Boolean {
            return sheetSize.value != oldStampSheet?.sheetSize
        }

        fun isPeriodSetChanged(): Boolean {
            // A loaded sheet counts as having a period only when both times are non-null, the same
            // rule init() uses.
            return isPeriodSet.value != (oldStampSheet?.startTime != null && oldStampSheet?.endTime != null)
        }

        fun isStartDateChanged(): Boolean {
            // Returns false unless both values exist. A new sheet, or one without a stored period,
            // leaves detection of the switch toggle to isPeriodSetChanged().
            if (startDate.value != null && oldStampSheet?.startTime != null) {
                return !isSameDay(startDate.value!!, oldStampSheet?.startTime!!)
            }
            return false
        }

        fun isEndDateChanged(): Boolean {
            if (endDate.value != null && oldStampSheet?.endTime != null) {
                return !isSameDay(endDate.value!!, oldStampSheet?.endTime!!)
            }
            return false
        }

        private fun isSameDay(calendar: Calendar, date: String): Boolean {
            // Expects three dash-separated integers in the DATE_FORMAT order. Calendar.MONTH is
            // zero-based, so a stored month of 3 matches a MONTH field of 2 after the +1.
            val (year, month, day) = date.split('-').map { it.toInt() }
            return calendar.get(Calendar.YEAR) == year &&
                    calendar.get(Calendar.MONTH) + 1 == month &&
                    calendar.get(Calendar.DAY_OF_MONTH) == day
        }
    }

    /**
     * Declared after the inner class and before titleHelperText and isFormFilledOutFlow, which
     * both call it during construction.
     */
    internal val formValidator = FormValidator()

    /**
     * Maps the title to a string resource id, with 0 meaning no helper text. Length is checked
     * first, so a one-character invalid title shows the length error.
     */
    val titleHelperText = stampTitle.map {
        when {
            !formValidator.isValidTitleLength() -> R.string.stamp_error_title_length
            !formValidator.isTitleHangulSyllables() -> R.string.stamp_error_invalid_character
            else -> 0
        }
    }

    /**
     * combine emits once all six sources have a value, which is immediate here because each
     * LiveData starts initialised. The lambda ignores the emitted values and re-reads the LiveData
     * through validate(). shareIn with WhileSubscribed(1000) and replay 0 keeps the upstream alive
     * for one second after the last collector, and gives new collectors no stored result.
     */
    private val isFormFilledOutFlow =
        combine<Any?, Event>(
            stampTitle.asFlow(),
            stampDescription.asFlow(),
            sheetSize.asFlow(),
            isPeriodSet.asFlow(),
            startDate.asFlow(),
            endDate.asFlow()
        ) {
            if (formValidator.validate()) Event.FormFilledOutEvent else Event.FormNotFilledOutEvent
        }
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(1000), 0)

    /**
     * One-off signals consumed by the screen through `event`.
     */
    sealed class Event {
        object StampSheetSavedEvent : Event()
        object StampSheetDeletedEvent : Event()
        // finish is true only for a failed fetch(), and false for failed delete() and save()
        // calls.
        class ApiExceptionEvent(val e: Exception?, val finish: Boolean) : Event()
        // Carries the current value and picker bounds in epoch millis. confirmAction writes the
        // chosen millis back into the matching date LiveData.
        class DateButtonClickEvent(
            val date: Long,
            val minDate: Long,
            val maxDate: Long,
            val confirmAction: (Long) -> Unit
        ) : Event()
        class TitleDuplicatedEvent(val message: String?) : Event()
        object DeleteStampButtonClickEvent : Event()
        class EditErrorEvent(val messageResId: Int) : Event()
        object ContentLayoutChangedEvent : Event()
        object FormFilledOutEvent : Event()
        object FormNotFilledOutEvent : Event()
        object InvalidSheetSizeEvent : Event()
    }

    /**
     * extraBufferCapacity 1 with DROP_OLDEST means emit never suspends. A slow collector sees only
     * the newest pending event, and with replay 0, events sent while nothing collects are lost.
     */
    internal val _event = MutableSharedFlow<Event>(
        replay = 0, extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Merges explicit events with the form-valid stream. WhileSubscribed(1000) keeps both running
     * across brief collector gaps.
     */
    val event: SharedFlow<Event> = merge(_event, isFormFilledOutFlow)
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(1000), 0)

    /**
     * Runs inside fetch()'s viewModelScope coroutine, on the main dispatcher, so the direct
     * `.value` writes are allowed.
     */
    private fun init(oldStampSheet: StampSheet) {
        this.oldStampSheet = oldStampSheet
        this.sheetId = oldStampSheet.sheetId
        this.stampSheetType = oldStampSheet.type
        this.stampSheetStatus = oldStampSheet.status

        if (oldStampSheet.title.endsWith(TITLE_SUFFIX)) {
            strippedSuffix = TITLE_SUFFIX
            stampTitle.value = oldStampSheet.title.removeSuffix(TITLE_SUFFIX)

        } else {
            strippedSuffix = ""
            stampTitle.value = oldStampSheet.title
        }

        stampDescription.value = oldStampSheet.description
        sheetSize.value = oldStampSheet.sheetSize
        stampCount = oldStampSheet.stampCount

        // The period switch is on only when the sheet stores both a start and an end time.
        isPeriodSet.value = oldStampSheet.startTime != null && oldStampSheet.endTime != null
        val startTime = parse(oldStampSheet.startTime)
        val endTime = parse(oldStampSheet.endTime)

        // A missing createdAt leaves the current time, so bounds are then based on now. The dates
        // and bounds change only when both stored times parse.
        if (startTime != null && endTime != null) {
            val createdAt = Calendar.getInstance()
            if (oldStampSheet.createdAt != null)
                createdAt.timeInMillis = oldStampSheet.createdAt!!
            startMinDate = createdAt + 0
            startMaxDate = createdAt + (MAX_PERIOD - 1)
            dueMinDate = createdAt + 1
            dueMaxDate = createdAt + MAX_PERIOD

            _startDate.value = startTime
            _endDate.value = endTime
        }
    }

    /**
     * Null input gives null. Parsing uses DATE_FORMAT with Locale.US, so device locale does not
     * affect the digits.
     */
    private fun parse(date: String?): Calendar? {
        return date?.let {
            val format = SimpleDateFormat(DATE_FORMAT, Locale.US)
            val instance = Calendar.getInstance()
            instance.time = format.parse(it)
            instance
        }
    }

    /**
     * Requires sheetId to be set, through `!!`. Only ApiException is turned into an event, with
     * finish false.
     */
    fun delete() {
        viewModelScope.launch {
            try {
                stampRepository.deleteStampSheet(sheetId!!)
                _event.emit(Event.StampSheetDeletedEvent)
            } catch (e: ApiException) {
                _event.emit(Event.ApiExceptionEvent(e, false))
            }
        }
    }

    /**
     * Does nothing for a new sheet. A null repository result leaves the defaults in place, and a
     * failure emits ApiExceptionEvent with finish true.
     */
    fun fetch() {
        viewModelScope.launch {
            val sheetId = sheetId ?: return@launch
            val type = stampSheetType ?: return@launch
            try {
                stampRepository.getStampSheetDetailInfo(sheetId, type)
                    ?.run { init(this) }
            } catch (e: ApiException) {
                _event.emit(Event.ApiExceptionEvent(e, true))
            }
        }
    }

    /**
     * Display format with the weekday in the device locale, separate from DATE_FORMAT used for API
     * values.
     */
    fun format(calendar: Calendar): String {
        return SimpleDateFormat("yyyy.MM.dd(EE)", Locale.getDefault()).format(calendar.time)
    }

    fun isNewStampSheet(): Boolean {
        return sheetId == null
    }

    /**
     * Returns the mutable LiveData itself, which onPeriodCheckedChanged writes through.
     */
    fun isPeriodSet() = isPeriodSet

    fun onAddEndDateClick() = viewModelScope.launch {
        when (stampSheetStatus) {
            StampSheetStatus.COMPLETE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_complete_status))
            }
            StampSheetStatus.DONE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_done_status))
            }
            else -> {
                // Steps the end date forward by one through the Calendar plus operator.
                _endDate.value = _endDate.value?.plus(1)
            }
        }
    }

    fun onAddStampSheetSizeClick() = viewModelScope.launch {
        when (stampSheetStatus) {
            StampSheetStatus.COMPLETE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_sheet_size_disabled_complete_status))
            }
            StampSheetStatus.DONE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_sheet_size_disabled_done_status))
            }
            else -> {
                // Steps by STAMP_COUNT_STEP, for example from 30 to 40.
                sheetSize.value = sheetSize.value?.plus(STAMP_COUNT_STEP)
            }
        }
    }

    fun onAddStartDateClick() = viewModelScope.launch {
        when (stampSheetStatus) {
            StampSheetStatus.COMPLETE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_complete_status))
            }
            StampSheetStatus.DONE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_done_status))
            }
            else -> {
                // The start may move only for new sheets or sheets with no stamps. If it then
                // reaches the end date's day, the end is pushed forward too so the two never share
                // a day.
                if (isNewStampSheet() || stampCount <= 0) {
                    _startDate.value = _startDate.value?.plus(1)
                    if (DateUtils.isSameDay(startDate.value, endDate.value)) {
                        _endDate.value = _endDate.value?.plus(1)
                    }
                } else {
                    _event.emit(Event.EditErrorEvent(R.string.stamp_start_date_disabled))
                }
            }
        }
    }

    fun onClearDescriptionClick() {
        stampDescription.value = ""
    }

    fun onClearTitleClick() {
        stampTitle.value = ""
    }

    fun onDeleteStampClick() {
        viewModelScope.launch {
            _event.emit(Event.DeleteStampButtonClickEvent)
        }
    }

    /**
     * Unlike the start date, the end date stays editable after stamps exist, limited only by
     * status.
     */
    fun onEndDateClick() = viewModelScope.launch {
        when (stampSheetStatus) {
            StampSheetStatus.COMPLETE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_complete_status))
            }
            StampSheetStatus.DONE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_done_status))
            }
            else -> {
                _event.emit(
                    Event.DateButtonClickEvent(
                        date = _endDate.value!!.timeInMillis,
                        minDate = dueMinDate.timeInMillis,
                        maxDate = dueMaxDate.timeInMillis,
                        confirmAction = { selectedMillis ->
                            _endDate.value = Calendar.getInstance().apply { timeInMillis = selectedMillis }
                        }
                    )
                )
            }
        }
    }

    /**
     * For blocked cases the switch is set back and an error is emitted, but only when the toggle
     * differs from the stored value. Setting it back fires this callback again with a matching
     * value, which then does nothing.
     */
    fun onPeriodCheckedChanged(compoundButton: CompoundButton, checked: Boolean) =
        viewModelScope.launch {
            when (stampSheetStatus) {
                StampSheetStatus.COMPLETE -> {
                    if (isPeriodSet().value != checked) {
                        compoundButton.isChecked = !checked
                        _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_complete_status))
                    }
                }
                StampSheetStatus.DONE -> {
                    if (isPeriodSet().value != checked) {
                        compoundButton.isChecked = !checked
                        _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_done_status))
                    }
                }
                else -> {
                    if (isNewStampSheet() || stampCount <= 0) {
                        isPeriodSet().value = checked
                        // Lets the screen update its layout after the period section is shown or
                        // hidden.
                        _event.emit(Event.ContentLayoutChangedEvent)
                    } else {
                        if (isPeriodSet().value != checked) {
                            compoundButton.isChecked = !checked
                            _event.emit(Event.EditErrorEvent(R.string.stamp_period_disabled))
                        }
                    }
                }
            }
        }

    fun onStartDateClick() = viewModelScope.launch {
        when (stampSheetStatus) {
            StampSheetStatus.COMPLETE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_complete_status))
            }
            StampSheetStatus.DONE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_done_status))
            }
            else -> {
                if (isNewStampSheet() || stampCount <= 0) {
                    _event.emit(
                        Event.DateButtonClickEvent(
                            date = _startDate.value!!.timeInMillis,
                            minDate = startMinDate.timeInMillis,
                            maxDate = startMaxDate.timeInMillis,
                            confirmAction = { selectedMillis ->
                                _startDate.value = Calendar.getInstance().apply { timeInMillis = selectedMillis }
                            }
                        )
                    )
                } else {
                    _event.emit(Event.EditErrorEvent(R.string.stamp_start_date_disabled))
                }
            }
        }
    }

    /**
     * Steps the end date back. If it lands on the start's day, a new or stamp-free sheet pulls the
     * start back one step as well. Otherwise the step is undone and an error shown, so the dates
     * never share a day.
     */
    fun onSubtractEndDateClick() = viewModelScope.launch {
        when (stampSheetStatus) {
            StampSheetStatus.COMPLETE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_complete_status))
            }
            StampSheetStatus.DONE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_done_status))
            }
            else -> {
                _endDate.value = _endDate.value?.minus(1)
                if (DateUtils.isSameDay(startDate.value, endDate.value)) {
                    if (isNewStampSheet() || stampCount <= 0) {
                        _startDate.value = _startDate.value?.minus(1)
                    } else {
                        _endDate.value = _endDate.value?.plus(1)
                        _event.emit(Event.EditErrorEvent(R.string.stamp_start_date_disabled))
                    }
                }
            }
        }
    }

    fun onSubtractStampSheetSizeClick() = viewModelScope.launch {
        when (stampSheetStatus) {
            StampSheetStatus.COMPLETE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_sheet_size_disabled_complete_status))
            }
            StampSheetStatus.DONE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_sheet_size_disabled_done_status))
            }
            else -> {
                // Blocks sizes below the stamps already collected. Example: stampCount 25 and size
                // 30 gives 20, which is under 25, so InvalidSheetSizeEvent is emitted and the size
                // stays 30.
                val newSheetSize = sheetSize.value!! - STAMP_COUNT_STEP
                if (newSheetSize < stampCount) {
                    viewModelScope.launch {
                        _event.emit(Event.InvalidSheetSizeEvent)
                    }
                } else {
                    sheetSize.value = sheetSize.value?.minus(STAMP_COUNT_STEP)
                }
            }
        }
    }

    fun onSubtractStartDateClick() = viewModelScope.launch {
        when (stampSheetStatus) {
            StampSheetStatus.COMPLETE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_complete_status))
            }
            StampSheetStatus.DONE -> {
                _event.emit(Event.EditErrorEvent(R.string.stamp_date_disabled_done_status))
            }
            else -> {
                if (isNewStampSheet() || stampCount <= 0) {
                    _startDate.value = _startDate.value?.minus(1)
                } else {
                    _event.emit(Event.EditErrorEvent(R.string.stamp_start_date_disabled))
                }
            }
        }
    }

    /**
     * Builds one payload for both create and update. A null sheetId marks a new sheet, the type
     * defaults to CUSTOM, and start and end are sent only when the period is on.
     */
    fun save() {
        viewModelScope.launch {
            val start = if (isPeriodSet.value == true) startDate.value?.format(DATE_FORMAT) else null
            val end = if (isPeriodSet.value == true) endDate.value?.format(DATE_FORMAT) else null

            val data = CustomStampSheetData(
                sheetId = sheetId,
                type = stampSheetType ?: StampSheetType.CUSTOM,
                title = stampTitle.value!!.trim() + strippedSuffix,
                description = stampDescription.value,
                startTime = start,
                endTime = end,
                sheetSize = sheetSize.value!!,
                stampCount = stampCount
            )

            try {
                if (isNewStampSheet()) {
                    stampRepository.createCustomStampSheet(data)
                } else {
                    stampRepository.updateCustomStampSheet(data)
                }
                _event.emit(Event.StampSheetSavedEvent)
            } catch (e: ApiException) {
                // Error code 208 is reported as a duplicate title. The title field is cleared only
                // when the server supplied a display message, and that message travels with the
                // event.
                if (e.code == 208) {
                    if (!e.displayMessage.isNullOrEmpty()) {
                        stampTitle.value = ""
                    }
                    _event.emit(Event.TitleDuplicatedEvent(e.displayMessage))
                } else {
                    _event.emit(Event.ApiExceptionEvent(e, false))
                }
            }
        }
    }

    companion object {
        const val MAX_PERIOD = 365
        const val DEFAULT_PERIOD = 30
        private const val TITLE_SUFFIX = " 스탬프"
        private const val DEFAULT_SHEET_SIZE = 30
        private const val MIN_SHEET_SIZE = 10
        private const val MAX_SHEET_SIZE = 100
        private const val STAMP_COUNT_STEP = 10
        private const val DATE_FORMAT = "yyyy-MM-dd"
    }
}
