/*
 * Opens WUWActivity for the given device each time it is invoked, using the stored activity as
 * context.
 */
package com.kakao.i.connect.device.config

import android.app.Activity
import com.kakao.i.appserver.response.Device

internal class WuwLaunch(
        private val ctx: Activity,
        private val device: Device
) : Function0<Unit> {
    override fun invoke() {
        ctx.startActivity(WUWActivity.newIntent(ctx, device))
    }
}
