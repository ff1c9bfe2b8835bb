/*
 * Returns the accessory screen intent with the flag set to true for every request and never reads
 * params.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import com.kakao.i.connect.device.config.AccessoryActivity

internal object AccessoryAddProvider : (Context, Map<String, String>?) -> Intent? {
    override fun invoke(ctx: Context, params: Map<String, String>?) =
        AccessoryActivity.newIntent(ctx, true)
}
