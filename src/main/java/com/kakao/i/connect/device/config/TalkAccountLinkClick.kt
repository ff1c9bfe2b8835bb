/*
 * Fills in a Tiara click event for the talk account-link settings entry by setting its action
 * name, click copy and layer.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal object TalkAccountLinkClick : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        with(trackClick) {
            action.name = "카카오톡 설정하기 클릭"
            click.copy = "카카오톡"
            click.layer("kakaotalksettings")
        }
    }
}
