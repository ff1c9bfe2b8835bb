package com.kakao.i.connect.util.extension

import android.app.Dialog
import android.view.View
import com.kakao.i.connect.R

/**
 * The dialog window slides up when shown and down when dismissed.
 */
fun Dialog.applySlideAnimation() {
    window?.setWindowAnimations(R.style.DialogAnimationSlideUpDown)
}

/**
 * The same value as the centerInGlobal property, for callers that ask for it by function.
 */
fun View.getCenterInGlobal(): Pair<Int, Int> = centerInGlobal
