/*
 * Shows a string-resource title in ListItemButtonBinding and runs onClick when that title view is
 * tapped.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.annotation.StringRes
import com.kakao.i.connect.databinding.ListItemButtonBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * A full-width button showing only its title.
 */
class TitleOnlyButton(
    @StringRes private val titleRes: Int,
    private val onClick: (View) -> Unit
) : SettingsAdapter.ViewInjector<ListItemButtonBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemButtonBinding = ListItemButtonBinding::inflate

    override fun inject(binding: ListItemButtonBinding) {
        binding.title.setText(titleRes)
        // The listener is attached to the title view, not the root, so onClick receives the title
        // view.
        binding.title.setOnClickListener { onClick(it) }
    }
}
