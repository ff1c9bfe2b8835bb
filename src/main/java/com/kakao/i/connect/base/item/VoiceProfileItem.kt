/*
 * Fills ListItemSimpleWithDescriptionBinding with a profile title, a description and a delete
 * label in the value view.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemSimpleWithDescriptionBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * A registered voice profile: its title, the devices it was trained on, and a delete action on the
 * value text.
 */
class VoiceProfileItem(
    private val title: String,
    private val description: String,
    private val onDelete: (View) -> Unit
) : SettingsAdapter.ViewInjector<ListItemSimpleWithDescriptionBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleWithDescriptionBinding = ListItemSimpleWithDescriptionBinding::inflate

    override fun inject(binding: ListItemSimpleWithDescriptionBinding) {
        binding.title.text = title
        binding.description.text = description
        // The description is shown even when it is empty. ActionItem, by contrast, hides blank
        // descriptions.
        binding.description.visibility = View.VISIBLE
        binding.value.setText(R.string.action_delete)
        // Only the value view runs the delete. The row root gets no listener from this item, so
        // taps elsewhere on the row do nothing here.
        binding.value.setOnClickListener { onDelete(it) }
        binding.indicator.visibility = View.GONE
    }
}
