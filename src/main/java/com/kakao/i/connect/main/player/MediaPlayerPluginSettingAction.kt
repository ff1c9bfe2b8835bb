/*
 * Opens the plugin screen for the bot of the first plugin service in the contents result when the
 * info icon is clicked.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.api.appserver.response.DomainAgentContentResult
import com.kakao.i.connect.service.plugin.PluginActivity
import kotlin.jvm.internal.Lambda

internal class MediaPlayerPluginSettingAction(
  private val contents: DomainAgentContentResult,
  private val activity: MediaPlayerActivity
) : () -> Unit, Lambda<Unit>(0) {

  override operator fun invoke() {
    // With no plugin service, the click does nothing and reports nothing.
    contents.firstPluginService?.run {
      activity.trackClick(MediaPlayerPluginSettingClick)
      activity.startActivity(PluginActivity.newIntent(activity, botId))
    }
  }
}
