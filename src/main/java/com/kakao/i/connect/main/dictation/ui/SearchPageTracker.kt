/*
 * Fills a Tiara event's common name, page and section, with page dictation_search and section
 * dictation, leaving action and click untouched.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.Tiara

internal object SearchPageTracker : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) {
        event.run {
            common.name = "받아쓰기 검색페이지"
            common.page = "dictation_search"
            common.section = "dictation"
        }
    }
}
