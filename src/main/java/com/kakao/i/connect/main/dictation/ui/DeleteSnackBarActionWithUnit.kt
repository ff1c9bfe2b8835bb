/*
 * Does the same steps as DeleteConfirmSnackBarAction: asks the view model to delete the dictation,
 * then finishes the activity, ignoring the snackbar passed in.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationResultViewModel
import com.kakao.i.connect.view.SimpleSnackBar

internal class DeleteSnackBarActionWithUnit(
    private val model: DictationResultViewModel,
    private val activity: DictationResultActivity,
) : Function1<SimpleSnackBar, Unit> {
    override fun invoke(it: SimpleSnackBar) {
        model.deleteDictation()
        activity.finish()
    }
}
