/*
 * Fills a Tiara event's common name, page and section, with page dictation_share and section
 * dictation, leaving action and click untouched.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.Tiara

internal object SharedDialogPageTracker : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) {
        event.run {
            common.name = "받아쓰기 공유"
            common.page = "dictation_share"
            common.section = "dictation"
        }
    }
}
