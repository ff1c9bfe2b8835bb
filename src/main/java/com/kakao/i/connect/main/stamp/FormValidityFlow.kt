/*
 * Turns changes in any of the given form field flows into a filled-out or not-filled-out event.
 * The view model's validator runs again on each change.
 */
package com.kakao.i.connect.main.stamp

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class FormValidityFlow(
    private val flows: Array<Flow<Any?>>,
    private val model: StampAddEditViewModel
) : Flow<StampAddEditViewModel.Event> {
    override suspend fun collect(collector: FlowCollector<StampAddEditViewModel.Event>) {
        // combine waits until every flow has emitted once, then fires on each later emission. The
        // field values are ignored, and the validator reads the current state.
        combine(*flows) {
            if (model.formValidator.validate())
                StampAddEditViewModel.Event.FormFilledOutEvent
            else
                StampAddEditViewModel.Event.FormNotFilledOutEvent
        }.collect(collector)
    }

}
