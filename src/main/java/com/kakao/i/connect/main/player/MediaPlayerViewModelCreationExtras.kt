package com.kakao.i.connect.main.player

import androidx.activity.ComponentActivity
import e1.a_2
import kotlin.jvm.internal.Lambda

class MediaPlayerViewModelCreationExtras(private val extrasProducer: (() -> a_2)?, private val activity: ComponentActivity
) : () -> a_2, Lambda<a_2>(0) {

  override operator fun invoke(): a_2 {
    // A supplied producer always wins; the activity's default extras are used only when no
    // producer is given.
    return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
  }
}
