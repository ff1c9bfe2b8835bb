/*
 * Opens the main screen with the fixed values 3 and false and ignores every parameter.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent

internal object MainDefaultProvider : (Context, Map<String, String>?) -> Intent? {
    override fun invoke(ctx: Context, params: Map<String, String>?) =
        MainActivity.newIntent(ctx, 3, false)
}
