/*
 * Labels a Tiara click event: the action name and click copy share one text, and the click layer
 * is delete.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.Tiara

internal object DeleteDialogClickTracker : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) {
        event.run {
            action.name = "파일 삭제"
            click.copy = "파일 삭제"
            click.layer("delete")
        }
    }
}
