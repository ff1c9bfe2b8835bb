/*
 * Creates the dictation view models, passing the Application to each and the dictation id only to
 * DictationResultViewModel. Branches are checked in order, and each matches when the requested
 * class is the listed class or one of its supertypes.
 */
package com.kakao.i.connect.main.dictation.ui.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DictationViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    /**
     * Only the two-argument constructor sets this. Requesting DictationResultViewModel after using
     * the one-argument constructor throws UninitializedPropertyAccessException.
     */
    private lateinit var dictationId: String

    constructor(application: Application, dictationId: String) : this(application) {
        this.dictationId = dictationId
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = when {
            modelClass.isAssignableFrom(DictationMainViewModel::class.java) -> {
                DictationMainViewModel(application)
            }
            modelClass.isAssignableFrom(DictationAgentViewModel::class.java) -> {
                DictationAgentViewModel(application)
            }
            modelClass.isAssignableFrom(DictationResultViewModel::class.java) -> {
                DictationResultViewModel(application, dictationId)
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
        // The cast is unchecked; the chosen branch guarantees the instance is assignable to
        // modelClass.
        return viewModel as T
    }
}
