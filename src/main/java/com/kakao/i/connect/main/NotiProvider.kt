/*
 * Opens the notification screen with no arguments, and NotiRoute registers it as its default
 * target.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import com.kakao.i.connect.service.inhouse.NotiActivity

internal object NotiProvider : (Context, Map<String, String>?) -> Intent? {
    override fun invoke(ctx: Context, params: Map<String, String>?) =
        NotiActivity.newIntent(ctx)
}
