/*
 * Fills the click event for the plugin setting shortcut, under the pluginsetting layer.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara
import kotlin.jvm.internal.Lambda

internal object MediaPlayerPluginSettingClick : (Tiara.Event) -> Unit, Lambda<Unit>(1) {

  override fun invoke(it: Tiara.Event) {
    it.click.copy = "플러그인 설정 숏컷"
    it.click.layer("pluginsetting")
  }
}
