/*
 * Labels a Tiara click event with click layer player; here the click copy text differs from the
 * action name.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.Tiara

internal object PlayerClickTracker : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) {
        event.run {
            action.name = "녹음 플레이어"
            click.copy = "녹음 플레이어 선택"
            click.layer("player")
        }
    }
}
