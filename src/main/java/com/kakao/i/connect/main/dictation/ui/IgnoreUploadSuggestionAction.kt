/*
 * A snackbar action that tells the view model to ignore the upload suggestion, then hides the
 * snackbar it was invoked from.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationResultViewModel
import com.kakao.i.connect.view.SimpleSnackBar

internal class IgnoreUploadSuggestionAction(
    private val model: DictationResultViewModel,
) : Function1<SimpleSnackBar, Unit> {
    override fun invoke(it: SimpleSnackBar) {
        model.ignoreUploadSuggestion()
        it.hide()
    }
}
