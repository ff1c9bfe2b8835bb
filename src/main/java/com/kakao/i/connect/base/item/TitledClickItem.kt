/*
 * Binds a string-resource title and a value string into ListItemSimpleBinding and makes the whole
 * row clickable.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.annotation.StringRes
import com.kakao.i.connect.databinding.ListItemSimpleBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * Clickable row with a title and its value.
 */
class TitledClickItem(
    @StringRes private val titleRes: Int,
    private val value: String,
    private val onClick: (View) -> Unit
) : SettingsAdapter.ViewInjector<ListItemSimpleBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleBinding = ListItemSimpleBinding::inflate

    override fun inject(binding: ListItemSimpleBinding) {
        binding.title.setText(titleRes)
        binding.message.text = value
        // The trailing image is shown on every inject, because this row always has a click action.
        binding.image.visibility = View.VISIBLE
        // onClick receives the root view that was tapped.
        binding.root.setOnClickListener { onClick(it) }
    }
}
