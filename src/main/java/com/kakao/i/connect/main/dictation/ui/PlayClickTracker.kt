/*
 * Labels a Tiara click event: the action name and click copy share one text, and the click layer
 * is play.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.Tiara

internal object PlayClickTracker : Function1<Tiara.Event, Unit> {

    override fun invoke(event: Tiara.Event) {
        event.run {
            action.name = "녹음 재생"
            click.copy = "녹음 재생"
            click.layer("play")
        }
    }
}
