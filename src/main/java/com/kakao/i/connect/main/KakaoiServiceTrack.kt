/*
 * Fills a Tiara event's click copy and its sidemenu/kakaoiservice layers, and leaves the action
 * name untouched.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object KakaoiServiceTrack : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.click.copy = "Kakao i 서비스"
        trackClick.click.layer("sidemenu", "kakaoiservice")
    }
}
