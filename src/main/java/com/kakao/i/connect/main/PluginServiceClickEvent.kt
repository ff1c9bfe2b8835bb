/*
 * Sets a Tiara click event's copy to a fixed label and its layers to sidemenu and pluginservice.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object PluginServiceClickEvent : (Tiara.Event) -> Unit {
    override fun invoke(it: Tiara.Event) {
        it.click.copy = "플러그인 서비스"
        it.click.layer("sidemenu", "pluginservice")
    }
}
