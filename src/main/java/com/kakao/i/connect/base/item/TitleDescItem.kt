/*
 * Writes a title and a description into ListItemDescriptionWithTitleBinding; both are fixed
 * strings given at construction.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemDescriptionWithTitleBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * Title with a description below it.
 */
class TitleDescItem(
    private val title: String,
    private val description: String
) : SettingsAdapter.ViewInjector<ListItemDescriptionWithTitleBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDescriptionWithTitleBinding = ListItemDescriptionWithTitleBinding::inflate

    override fun inject(binding: ListItemDescriptionWithTitleBinding) {
        binding.title.text = title
        // The description's visibility is never changed here, so an empty string leaves the view
        // empty, with the visibility the layout sets.
        binding.description.text = description
    }
}
