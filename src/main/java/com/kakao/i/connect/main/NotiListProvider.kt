/*
 * Opens the notification list screen for every request and never reads params.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent

internal object NotiListProvider : (Context, Map<String, String>?) -> Intent? {
    override fun invoke(ctx: Context, params: Map<String, String>?) =
        NotiListActivity.newIntent(ctx)
}
