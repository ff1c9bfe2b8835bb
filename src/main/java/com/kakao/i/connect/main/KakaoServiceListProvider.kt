/*
 * Opens the service list for the service_id parameter, and a missing id or a null params map
 * yields a null intent instead of a screen.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import com.kakao.i.connect.service.inhouse.KakaoServiceListActivity

internal object KakaoServiceListProvider : (Context, Map<String, String>?) -> Intent? {
    override fun invoke(ctx: Context, params: Map<String, String>?) =
        params?.get("service_id")?.let {
            KakaoServiceListActivity.newIntent(ctx, it)
        }
}
