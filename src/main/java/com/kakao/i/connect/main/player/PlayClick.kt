/*
 * Tags a Tiara event's click with copy text and the "play" layer.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara

internal object PlayClick : (Tiara.Event) -> Unit by({
    it.click.copy = "재생"
    it.click.layer("play")
})
