/*
 * Sends the invalid-sheet-size event through the view model's event stream. The caller suspends
 * for as long as emit does.
 */
package com.kakao.i.connect.main.stamp

suspend fun emitInvalidSheetSize(model: StampAddEditViewModel) {
    model._event.emit(StampAddEditViewModel.Event.InvalidSheetSizeEvent)
}
