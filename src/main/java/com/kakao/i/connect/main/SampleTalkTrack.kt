/*
 * Fills a Tiara event's click copy and its sidemenu/sampletalk layers, and leaves the action name
 * untouched.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object SampleTalkTrack : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.click.copy = "이렇게 말해보세요"
        trackClick.click.layer("sidemenu", "sampletalk")
    }
}
