/*
 * Sets a Tiara click event's copy to a fixed label and its layers to sidemenu and notice.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object NoticeClickEvent : (Tiara.Event) -> Unit {
    override fun invoke(it: Tiara.Event) {
        it.click.copy = "공지사항"
        it.click.layer("sidemenu", "notice")
    }
}
