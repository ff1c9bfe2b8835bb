/*
 * Fills the click event for the login button of the login guide popup on the player page, under
 * the layerpopup and actionbutton layers.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara
import kotlin.jvm.internal.Lambda

internal object MediaPlayerLoginGuideClick :
  (Tiara.Event) -> Unit, Lambda<Unit>(1) {

  override operator fun invoke(it: Tiara.Event) {
    it.common.section = "popup"
    it.common.page = "player"
    it.click.copy = "로그인"
    it.click.layer("layerpopup", "actionbutton")
  }
}
