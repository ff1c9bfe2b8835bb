/*
 * Labels a Tiara click event: the action name and click copy share one text, and the click layer
 * is close.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.Tiara

internal object SearchCloseClickTracker : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) {
        event.run {
            action.name = "검색 닫기"
            click.copy = "검색 닫기"
            click.layer("close")
        }
    }
}
