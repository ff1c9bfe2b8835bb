/*
 * Tags a Tiara event's click with copy text and the "login" layer.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara

internal object NotLoginOnClick : (Tiara.Event) -> Unit by({
    it.click.copy = "로그인"
    it.click.layer("login")
})
