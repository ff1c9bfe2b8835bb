/*
 * Tags a Tiara event's click with copy text and the "next" layer.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara

internal object NextClick : (Tiara.Event) -> Unit by({
    it.click.copy = "다음"
    it.click.layer("next")
})
