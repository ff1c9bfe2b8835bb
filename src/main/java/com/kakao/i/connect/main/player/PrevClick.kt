/*
 * Tags a Tiara event's click with copy text and the "prev" layer.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara

internal object PrevClick : (Tiara.Event) -> Unit by({
    it.click.copy = "이전"
    it.click.layer("prev")
})
