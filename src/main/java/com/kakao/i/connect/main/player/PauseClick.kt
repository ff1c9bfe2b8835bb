/*
 * Tags a Tiara event's click with copy text and the "pause" layer.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara

internal object PauseClick : (Tiara.Event) -> Unit by({
    it.click.copy = "일시정지"
    it.click.layer("pause")
})
