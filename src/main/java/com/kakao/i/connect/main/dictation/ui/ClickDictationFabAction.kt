/*
 * Wraps a no-argument callback that forwards each call to the view model's clickDictationFab and
 * holds no other state.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationResultViewModel

internal class ClickDictationFabAction(
    private val model: DictationResultViewModel,
) : Function0<Unit> {
    override fun invoke() {
        model.clickDictationFab()
    }
}
