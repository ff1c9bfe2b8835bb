/*
 * Fills a Tiara click event for one app: copy is its name, or "APP" when null, and the layer ends
 * with its id.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.response.SdkAppsResult

internal class AppClickEvent(private val app: SdkAppsResult.SdkApp) : (Tiara.Event) -> Unit {
    override fun invoke(it: Tiara.Event) {
        it.click.copy = app.name ?: "APP"
        it.click.layer("sidemenu", "app", app.id.toString())
    }
}
