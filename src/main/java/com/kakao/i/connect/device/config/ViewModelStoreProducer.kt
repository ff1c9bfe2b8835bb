/*
 * Lazily supplies the activity's ViewModelStore by delegating invoke to that property.
 */
package com.kakao.i.connect.device.config

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProducer(
        private val activity: ComponentActivity
) : Function0<ViewModelStore> by activity::viewModelStore
