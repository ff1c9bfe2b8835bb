/*
 * Sets a Tiara click event's copy to a fixed label and its layers to sidemenu and noticenter.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object NotificationCenterClickEvent : (Tiara.Event) -> Unit {
    override fun invoke(it: Tiara.Event) {
        it.click.copy = "내 소식"
        it.click.layer("sidemenu", "noticenter")
    }
}
