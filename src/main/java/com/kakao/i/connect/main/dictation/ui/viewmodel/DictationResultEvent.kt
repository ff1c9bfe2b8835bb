/*
 * Groups the states used by the dictation result screen: segment and disfluency processing
 * results, up and down buttons, and whether a search is running. Each state is a singleton matched
 * by sealed type.
 */
package com.kakao.i.connect.main.dictation.ui.viewmodel

object DictationResultEvent {
    sealed class SegmentState {
        object Normal : SegmentState()
        object Loading : SegmentState()
        object Success : SegmentState()
        object Error : SegmentState()
    }

    /**
     * Unlike SegmentState, this has no Loading state.
     */
    sealed class DisfluencyState {
        object Normal : DisfluencyState()
        object Success : DisfluencyState()
        object Error : DisfluencyState()
    }

    sealed class Button {
        object Up : Button()
        object Down : Button()
    }

    sealed class SearchState {
        object Normal : SearchState()
        object Searching : SearchState()
    }
}
