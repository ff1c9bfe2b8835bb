package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara

/**
 * Tags a Tiara event with an action name, copy text and the "voice" layer.
 */
internal object VoiceClick : (Tiara.Event) -> Unit by({
    it.action.name = "음성 에이전트 실행"
    it.click.copy = "음성인식 실행"
    it.click.layer("voice")
})
