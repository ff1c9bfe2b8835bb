/*
 * Tags a Tiara event's click with copy text and the "voucher" layer; it sets no action name.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara

internal object LoginWithoutTicketOnClick : (Tiara.Event) -> Unit by({
    it.click.copy = "이용권"
    it.click.layer("voucher")
})
