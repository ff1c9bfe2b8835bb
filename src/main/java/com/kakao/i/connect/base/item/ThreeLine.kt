/*
 * Uses the ListItemSimpleWithDescriptionBinding layout for display only. The title goes on the
 * left, the subtitle into the value view and the description below.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import com.kakao.i.connect.databinding.ListItemSimpleWithDescriptionBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * Title, subtitle and description; a null part shows empty.
 */
class ThreeLine(
    private val title: String?,
    private val subtitle: String?,
    private val description: String?
) : SettingsAdapter.ViewInjector<ListItemSimpleWithDescriptionBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleWithDescriptionBinding = ListItemSimpleWithDescriptionBinding::inflate

    override fun inject(binding: ListItemSimpleWithDescriptionBinding) {
        binding.title.text = title ?: ""
        binding.value.text = subtitle ?: ""
        binding.description.text = description ?: ""
        // A null, empty or blank description hides the view. For example, " " is set as the text
        // but the view is GONE.
        binding.description.visibility = if (description.isNullOrBlank()) View.GONE else View.VISIBLE
        // The indicator is always hidden because this item never sets a click listener.
        binding.indicator.visibility = View.GONE
    }
}
