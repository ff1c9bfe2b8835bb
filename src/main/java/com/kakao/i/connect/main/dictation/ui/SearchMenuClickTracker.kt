/*
 * Sets the same action name, click copy and layer as SearchClickTracker, so the two produce
 * identical events.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.Tiara

internal object SearchMenuClickTracker : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) {
        event.run {
            action.name = "검색"
            click.copy = "검색 선택"
            click.layer("search")
        }
    }
}
