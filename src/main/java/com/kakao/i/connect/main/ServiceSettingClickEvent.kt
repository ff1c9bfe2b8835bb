/*
 * Sets a Tiara click event's copy to a fixed label and its layers to sidemenu and servicesetting.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object ServiceSettingClickEvent : (Tiara.Event) -> Unit {
    override fun invoke(it: Tiara.Event) {
        it.click.copy = "서비스 설정"
        it.click.layer("sidemenu", "servicesetting")
    }
}
