/*
 * Opens the main screen with 1 and false and forwards the optional mode parameter, which is null
 * when absent.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent

internal object MainModeOneProvider : (Context, Map<String, String>?) -> Intent? {
    override fun invoke(ctx: Context, params: Map<String, String>?) =
        MainActivity.newIntent(ctx, 1, false, params?.get("mode"))
}
