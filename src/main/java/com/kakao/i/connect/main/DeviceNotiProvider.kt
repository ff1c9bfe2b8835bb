/*
 * Opens the device notification screen for the aiid parameter, which NotiRoute declares as its
 * {aiid} path placeholder.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import com.kakao.i.connect.service.inhouse.DeviceNotiActivity

internal object DeviceNotiProvider : (Context, Map<String, String>?) -> Intent? {
    override fun invoke(ctx: Context, params: Map<String, String>?) =
        params?.get("aiid")?.let {
            DeviceNotiActivity.newIntent(ctx, it, "")
        }
}
