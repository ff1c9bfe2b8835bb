/*
 * Labels a Tiara click event: the action name and click copy share one text, and the click layer
 * is word_delete.
 */
package com.kakao.i.connect.main.dictation.ui

import com.kakao.i.connect.Tiara

internal object WordDeleteClickTracker : Function1<Tiara.Event, Unit> {
    override fun invoke(event: Tiara.Event) {
        event.run {
            action.name = "사족 제거"
            click.copy = "사족 제거"
            click.layer("word_delete")
        }
    }
}
