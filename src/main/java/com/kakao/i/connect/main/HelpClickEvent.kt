/*
 * Sets a Tiara click event's copy to a fixed label and its layers to sidemenu and help.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object HelpClickEvent : (Tiara.Event) -> Unit {
    override fun invoke(it: Tiara.Event) {
        it.click.copy = "도움말"
        it.click.layer("sidemenu", "help")
    }
}
