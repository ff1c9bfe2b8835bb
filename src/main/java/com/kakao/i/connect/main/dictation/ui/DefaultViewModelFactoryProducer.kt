/*
 * Supplies the activity's default ViewModel factory, reading it from the activity on each call
 * rather than keeping a copy.
 */
package com.kakao.i.connect.main.dictation.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProducer(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
