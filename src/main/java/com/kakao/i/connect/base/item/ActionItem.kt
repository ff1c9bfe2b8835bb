/*
 * Binds one settings row into ListItemSimpleWithDescriptionBinding: a string-resource title, an
 * optional right-hand value, an optional description and an optional click action. inflator hands
 * out the binding's inflate function. inject fills each view from the constructor values every
 * time it runs.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.annotation.StringRes
import com.kakao.i.connect.databinding.ListItemSimpleWithDescriptionBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * Clickable row: text with a secondary text on the right and an optional description below.
 */
class ActionItem(
    @StringRes private val text: Int,
    private val secondaryText: String? = null,
    private val description: String? = null,
    private val onClick: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemSimpleWithDescriptionBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleWithDescriptionBinding = ListItemSimpleWithDescriptionBinding::inflate

    override fun inject(binding: ListItemSimpleWithDescriptionBinding) {
        binding.title.setText(text)
        binding.value.text = secondaryText ?: ""
        binding.description.text = description ?: ""
        // A description that is null, empty or only whitespace is hidden. Whitespace is still set
        // as the text before the view is hidden.
        binding.description.visibility = if (description.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.indicator.visibility = if (onClick != null) View.VISIBLE else View.GONE
        // A null onClick passes null here, which removes any listener an earlier inject left on
        // this root.
        binding.root.setOnClickListener(onClick?.let { action -> View.OnClickListener { action(it) } })
    }
}
