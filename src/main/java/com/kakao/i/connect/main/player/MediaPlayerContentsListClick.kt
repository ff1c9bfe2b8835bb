/*
 * Fills the click event for the contents list icon, with its copy text and the contentslist layer.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.connect.Tiara
import kotlin.jvm.internal.Lambda

internal object MediaPlayerContentsListClick : (Tiara.Event) -> Unit, Lambda<Unit>(1) {

  override fun invoke(it: Tiara.Event) {
    it.click.copy = "콘텐츠 리스트"
    it.click.layer("contentslist")
  }
}
