/*
 * Labels a Tiara click event with click layer search, giving it an action name and a different
 * click copy.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.Tiara

internal object SearchClickTracker : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) {
        event.run {
            action.name = "검색"
            click.copy = "검색 선택"
            click.layer("search")
        }
    }
}
