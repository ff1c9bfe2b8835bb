/*
 * Fills the click event for the close-down button that leaves the player, under the minimize
 * layer.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara
import kotlin.jvm.internal.Lambda

internal object MediaPlayerMinimizeClick : (Tiara.Event) -> Unit, Lambda<Unit>(1) {

  override fun invoke(it: Tiara.Event) {
    it.click.copy = "최소화"
    it.click.layer("minimize")
  }
}
