/*
 * Tags a Tiara event's click with copy text and the "seek" layer.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara

internal object SeekClick : (Tiara.Event) -> Unit by({
    it.click.copy = "구간탐색"
    it.click.layer("seek")
})
