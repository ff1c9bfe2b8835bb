/*
 * Returns the activity's ViewModelStore on each call, so whoever receives it uses the store tied
 * to that activity.
 */
package com.kakao.i.connect.main.dictation.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
