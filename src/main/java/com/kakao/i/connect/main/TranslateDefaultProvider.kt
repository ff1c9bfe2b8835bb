/*
 * Opens the main screen in translate mode with the value 2 and no finish button, ignoring params;
 * TranslateRoutes registers it as the default.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent

internal object TranslateDefaultProvider : (Context, Map<String, String>?) -> Intent? {
    override fun invoke(ctx: Context, params: Map<String, String>?) =
        MainActivity.newIntentForTranslate(
            ctx,
            2,
            isFinishButtonNeeded = false
        )
}
