/*
 * Supplies view-model CreationExtras from a given producer, else from the activity's defaults.
 */
package com.kakao.i.connect.device.config

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Only a null producer falls back to the defaults; a supplied producer is always used.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
