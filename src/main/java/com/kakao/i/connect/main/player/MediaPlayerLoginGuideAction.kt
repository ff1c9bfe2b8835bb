/*
 * The login guide dialog's action: it reports the dialog's login click, then opens Melon settings,
 * the same screen as the NotLogin shortcut.
 */
package com.kakao.i.connect.main.player

import kotlin.jvm.internal.Lambda

internal class MediaPlayerLoginGuideAction(
  private val activity: MediaPlayerActivity
) : () -> Unit, Lambda<Unit>(0) {

  override operator fun invoke() {
    activity.trackClick(MediaPlayerLoginGuideClick)
    activity.startMelonSettingActivity()
  }
}
