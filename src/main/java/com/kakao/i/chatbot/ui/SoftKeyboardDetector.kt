/*
 * Detects on-screen keyboard visibility on every global layout of the view and calls keyboardEvent
 * only when that state changes. The listener is attached on construction and stays attached until
 * onDestroy is called.
 */
package com.kakao.i.chatbot.ui

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import timber.log.Timber

class SoftKeyboardDetector(
    val view: View,
    val keyboardEvent: (visible: Boolean) -> Unit
) {
    /**
     * Starts as null, so the first layout always reports a state.
     */
    var currentVisible: Boolean? = null
    var onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // API 30 and above read IME visibility from the window insets. Older versions compare the
        // visible frame's bottom to the root height: with a height of 2000 and a bottom of 1500,
        // the gap is 500, which exceeds 300, so the keyboard counts as visible.
        val visible = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            view.rootWindowInsets != null && view.rootWindowInsets.isVisible(WindowInsets.Type.ime())
        } else {
            Rect().run {
                view.getWindowVisibleDisplayFrame(this)

                // Keyboard is considered shown when it hides more than 15% of the window
                val windowHeight = view.rootView.height
                windowHeight - bottom > windowHeight * 0.15
            }
        }

        if (visible != currentVisible) {
            currentVisible = visible
            Timber.d("SoftKeyboardDetector : Updated $currentVisible")
            keyboardEvent(visible)
        }
    }

    init {
        view.apply {
            viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun onDestroy() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }
}
