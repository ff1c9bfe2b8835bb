/*
 * Fills the speaker-selection click event: index 0 records the mini link speaker copy, and any
 * other index records the app speaker copy.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.connect.Tiara

internal class SelectSpeakerTrackEvent(
        private val index: Int) : Function1<Tiara.Event, Unit> {

    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.apply {
            name = "출력 스피커 설정 클릭"
        }
        trackClick.click.apply {
            copy = if (index == 0) "미니링크 스피커" else "헤이카카오 앱 스피커"
            layer("selectspeaker")
        }
    }
}
