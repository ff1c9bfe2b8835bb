/*
 * Opens translate mode with the value 2, a finish button and the keyboard shown, for the "text"
 * sub-path; params are ignored.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent

internal object TranslateTextProvider : (Context, Map<String, String>?) -> Intent? {
    override fun invoke(ctx: Context, params: Map<String, String>?) = MainActivity.newIntentForTranslate(
        ctx,
        2,
        isFinishButtonNeeded = true,
        showKeyboard = true
    )
}
