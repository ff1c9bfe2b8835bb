/*
 * Fills in a click event's copy and layers for a tap on the wuw setting.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object WuwClickTrack : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) = event.run {
        click.copy = "호출명령어"
        click.layer(
            "settinginfo", "wuw"
        )
    }
}
