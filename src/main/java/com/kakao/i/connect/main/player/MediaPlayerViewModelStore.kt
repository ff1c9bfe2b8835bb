/*
 * Supplies the activity's own ViewModelStore, so the player's view model lives as long as that
 * store.
 */
package com.kakao.i.connect.main.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class MediaPlayerViewModelStore(
  private val activity: ComponentActivity
) : () -> ViewModelStore, Lambda<ViewModelStore>(0) {

  override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
