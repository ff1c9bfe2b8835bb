/*
 * A snackbar action that builds the activity's upload guide dialog, shows it, then hides the
 * snackbar that triggered it.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.view.SimpleSnackBar

internal class ShowUploadGuideSnackBarAction(
    private val activity: DictationResultActivity,
) : Function1<SimpleSnackBar, Unit> {
    override fun invoke(it: SimpleSnackBar) {
        activity.buildUploadGuideDialog().show()
        it.hide()
    }
}
