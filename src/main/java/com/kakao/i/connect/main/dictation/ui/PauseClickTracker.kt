/*
 * Labels a Tiara click event: the action name and click copy share one text, and the click layer
 * is pause.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.Tiara

internal object PauseClickTracker : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) {
        event.run {
            action.name = "녹음 일시정지"
            click.copy = "녹음 일시정지"
            click.layer("pause")
        }
    }
}
