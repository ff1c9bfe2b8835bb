/*
 * Builds the player page event. Its last argument is driving while BaseActivity.drivingMode is set
 * and main otherwise, read each time this is invoked.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import kotlin.jvm.internal.Lambda

internal object MediaPlayerTiaraPage : () -> Tiara.Event, Lambda<Tiara.Event>(0) {

  override fun invoke(): Tiara.Event {
    return Tiara.pageOf(
      "플레이어",
      "player",
      when {
        BaseActivity.drivingMode -> "driving"
        else -> "main"
      }
    )
  }
}
