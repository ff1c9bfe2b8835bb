/*
 * The Melon setting guide dialog's action: it reports its own click, then runs the
 * MelonSettingDisabled action directly. It opens the same screen as the shortcut, without that
 * binder's click event.
 */
package com.kakao.i.connect.main.player

import kotlin.jvm.internal.Lambda

internal class MediaPlayerSettingGuideAction(
  private val activity: MediaPlayerActivity,
  private val setting: MediaPlayerActivity.MelonSettingBinder.MelonSettingDisabled
) : () -> Unit, Lambda<Unit>(0) {

  override operator fun invoke() {
    activity.trackClick(MediaPlayerSettingGuideClick)
    setting.onClick()
  }
}
