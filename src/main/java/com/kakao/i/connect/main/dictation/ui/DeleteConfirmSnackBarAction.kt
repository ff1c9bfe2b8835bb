/*
 * A snackbar action that asks the view model to delete the current dictation and then finishes the
 * activity; the snackbar passed in is not used.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationResultViewModel
import com.kakao.i.connect.view.SimpleSnackBar

internal class DeleteConfirmSnackBarAction(
    private val model: DictationResultViewModel,
    private val activity: DictationResultActivity,
) : Function1<SimpleSnackBar, Unit> {
    override fun invoke(it: SimpleSnackBar) {
        model.deleteDictation()
        activity.finish()
    }
}
