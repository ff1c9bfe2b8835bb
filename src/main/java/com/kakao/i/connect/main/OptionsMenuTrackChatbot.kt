/*
 * Fills a Tiara event for the chatbot icon with an action name, click copy and gnb/appchatbot
 * layers.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.Tiara

internal object OptionsMenuTrackChatbot : (Tiara.Event) -> Unit {
    override fun invoke(trackClick: Tiara.Event) {
        trackClick.action.name = "챗봇 아이콘"
        trackClick.click.copy = "챗봇"
        trackClick.click.layer("gnb", "appchatbot")
    }
}
