/*
 * Labels a Tiara click event: the action name and click copy share one text, and the click layer
 * is back.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.Tiara

internal object BackClickTracker : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) {
        event.run {
            action.name = "뒤로가기"
            click.copy = "뒤로가기"
            click.layer("back")
        }
    }
}
