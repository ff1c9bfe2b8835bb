/*
 * Fills a Tiara event's click copy and its sidemenu/laboratory layers, and leaves the action name
 * untouched.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object LaboratoryTrack : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.click.copy = "실험실"
        trackClick.click.layer("sidemenu", "laboratory")
    }
}
