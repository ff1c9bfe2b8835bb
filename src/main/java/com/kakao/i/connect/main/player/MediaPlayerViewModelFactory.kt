/*
 * Supplies the activity's default ViewModel factory, read on each call, for the player's
 * ViewModelLazy.
 */
package com.kakao.i.connect.main.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class MediaPlayerViewModelFactory(
  private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory, Lambda<ViewModelProvider.Factory>(0) {

  override operator fun invoke(): ViewModelProvider.Factory {
    return activity.defaultViewModelProviderFactory
  }
}
