/*
 * Opens the contents list screen for the playing source when the contents list icon is clicked. It
 * looks up the entry for that source in the domain agent result; if there is no entry, the click
 * does nothing and reports nothing.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.api.appserver.response.DomainAgentContentResult
import com.kakao.i.connect.service.inhouse.ContentsListActivity
import kotlin.jvm.internal.Lambda

internal class MediaPlayerContentsListAction(
  private val contents: DomainAgentContentResult,
  private val source: String,
  private val activity: MediaPlayerActivity,
  private val isContentList: Boolean
) : () -> Unit, Lambda<Unit>(0) {

  override operator fun invoke() {
    contents.getDomainAgentContent(source)?.run {
      activity.trackClick(MediaPlayerContentsListClick)
      // The check uses the player's source string, while the intent carries the entry's own
      // source. Melon lists open by URL with no title; any other source passes title and data by
      // position.
      if (activity.isMelonPlayList(this@MediaPlayerContentsListAction.source, isContentList)) {
        activity.startActivity(
          ContentsListActivity.newIntent(
            activity,
            kakaoServiceName,
            url = data,
            source = this.source,
            engagedKeyword = engagedKeyword
          )
        )
      } else {
        activity.startActivity(
          ContentsListActivity.newIntent(
            activity,
            kakaoServiceName,
            title,
            data,
            this.source,
            engagedKeyword
          )
        )
      }
    }
  }
}
