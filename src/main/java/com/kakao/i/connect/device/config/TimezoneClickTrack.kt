/*
 * Fills in a click event's copy and layers for a tap on the timezone setting.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object TimezoneClickTrack : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) = event.run {
        click.copy = "시간대"
        click.layer(
            "settinginfo", "timezone"
        )
    }
}
