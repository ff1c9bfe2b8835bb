/*
 * Shows a description together with a separate link view, tvShowDetails, in
 * ListItemDescriptionBinding. Tapping the link runs onClick; the description text has no listener.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import com.kakao.i.connect.databinding.ListItemDescriptionBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * Description followed by a link text (tvShowDetails) that runs onClick.
 */
class SpannableDescription(
    private val description: String,
    private val linkText: String,
    private val onClick: () -> Unit
) : SettingsAdapter.ViewInjector<ListItemDescriptionBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDescriptionBinding = ListItemDescriptionBinding::inflate

    override fun inject(binding: ListItemDescriptionBinding) {
        binding.title.text = description
        binding.tvShowDetails.apply {
            text = linkText
            // The link view is made visible on every inject, and nothing in this item hides it
            // again.
            visibility = View.VISIBLE
            setOnClickListener { onClick() }
        }
    }
}
