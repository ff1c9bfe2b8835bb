/*
 * Opens the accessory screen with the flag set to true and the MINILINKSOM device type fixed,
 * unlike AccessoryAddProvider, which passes no type; params are ignored.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.connect.device.config.AccessoryActivity

internal object MiniLinkAddProvider : (Context, Map<String, String>?) -> Intent? {
    override fun invoke(ctx: Context, params: Map<String, String>?) =
        AccessoryActivity.newIntent(ctx, true, MiniLinkDevice.Type.MINILINKSOM)
}
