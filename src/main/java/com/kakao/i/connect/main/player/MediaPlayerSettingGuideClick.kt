/*
 * Fills the click event for the guide popup button that turns Melon on, on the player page, with
 * the same popup layers as the login guide.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara
import kotlin.jvm.internal.Lambda

internal object MediaPlayerSettingGuideClick :
  (Tiara.Event) -> Unit, Lambda<Unit>(1) {

  override operator fun invoke(it: Tiara.Event) {
    it.common.section = "popup"
    it.common.page = "player"
    it.click.copy = "멜론 사용 설정하기"
    it.click.layer("layerpopup", "actionbutton")
  }
}
