/*
 * Sets a Tiara click event's copy to a fixed label and its layers to sidemenu and privacy.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object PrivacyClickEvent : (Tiara.Event) -> Unit {
    override fun invoke(it: Tiara.Event) {
        it.click.copy = "프라이버시"
        it.click.layer("sidemenu", "privacy")
    }
}
