/*
 * Fills in a Tiara click event for device finding, building the click copy from the title given at
 * construction.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal class DeviceFindClick(private val titleString: String) : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        with(trackClick) {
            action.name = "미니링크 시리즈 찾기 클릭"
            click.copy = "$titleString 찾기"
            click.layer("devicefind")
        }
    }
}
