/*
 * Opens the main screen with 0 and false and forwards the optional mode parameter, which is null
 * when absent.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent

internal object MainModeZeroProvider : (Context, Map<String, String>?) -> Intent? {
    override fun invoke(ctx: Context, params: Map<String, String>?) =
        MainActivity.newIntent(ctx, 0, false, params?.get("mode"))
}
