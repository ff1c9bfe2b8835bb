/*
 * Lazily supplies the activity's default ViewModelProvider.Factory by delegating invoke to that
 * property.
 */
package com.kakao.i.connect.device.config

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class ViewModelFactoryProducer(
        private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> by activity::defaultViewModelProviderFactory
