/*
 * Fills in a click event's action name, copy and layers for a tap on the device voice setting.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object VoiceToneClickTrack : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) = event.run {
        action.name = "기기 음성 클릭"
        click.copy = "기기음성"
        click.layer(
            "settinginfo", "voicetype"
        )
    }
}
