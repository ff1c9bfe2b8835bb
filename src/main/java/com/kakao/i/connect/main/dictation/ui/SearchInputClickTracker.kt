/*
 * Labels a Tiara click event: the action name and click copy share one text, and the click layer
 * is search_input.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.Tiara

internal object SearchInputClickTracker : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) {
        event.run {
            action.name = "검색창 선택"
            click.copy = "검색창 선택"
            click.layer("search_input")
        }
    }
}
