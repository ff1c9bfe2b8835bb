/*
 * Tags a Tiara event with an action name, copy text and the "melonsetting" layer.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara

internal object LoginWithTicketOnClick : (Tiara.Event) -> Unit by({
    it.action.name = "멜론 설정 숏컷"
    it.click.copy = "멜론 설정"
    it.click.layer("melonsetting")
})
