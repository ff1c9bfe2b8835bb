/*
 * Sets a Tiara click event's copy to a fixed label and its layers to sidemenu and appsetting.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object AppSettingClickEvent : (Tiara.Event) -> Unit {
    override fun invoke(it: Tiara.Event) {
        it.click.copy = "앱 설정"
        it.click.layer("sidemenu", "appsetting")
    }
}
