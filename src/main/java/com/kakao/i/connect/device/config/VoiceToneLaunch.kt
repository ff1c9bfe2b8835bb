/*
 * Opens the voice tone settings screen for the given aiid each time it is invoked.
 */
package com.kakao.i.connect.device.config

import android.app.Activity

internal class VoiceToneLaunch(
        private val ctx: Activity,
        private val aiid: String
) : Function0<Unit> {
    override fun invoke() {
        ctx.startActivity(DeviceVoiceToneSettingsActivity.newIntent(ctx, aiid))
    }
}
