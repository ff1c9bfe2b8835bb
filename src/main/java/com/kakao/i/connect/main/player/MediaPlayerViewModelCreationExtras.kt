/*
 * Supplies ViewModel creation extras: the producer's extras when a producer is given, else the
 * activity's defaults. The player passes null, so it gets the defaults.
 */
package com.kakao.i.connect.main.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class MediaPlayerViewModelCreationExtras(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity
) : () -> CreationExtras, Lambda<CreationExtras>(0) {

  override operator fun invoke(): CreationExtras {
    return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
  }
}
