/*
 * Opens the kids add/edit screen only when service_name is exactly "kids"; any other value, a
 * missing key or a null map gives null.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import com.kakao.i.connect.service.inhouse.kids.KidsAddEditActivity

internal object KidsAddEditProvider : (Context, Map<String, String>?) -> Intent? {
    override fun invoke(ctx: Context, params: Map<String, String>?) =
        params?.get("service_name")
            ?.takeIf { it == "kids" }
            ?.run { KidsAddEditActivity.newIntent(ctx, null) }
}
