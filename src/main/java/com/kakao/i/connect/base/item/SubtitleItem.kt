/*
 * Sets one optional subtitle string into ListItemSubtitleBinding.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemSubtitleBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * Subtitle text at the top of a list.
 */
class SubtitleItem(
    private val text: String?
) : SettingsAdapter.ViewInjector<ListItemSubtitleBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSubtitleBinding = ListItemSubtitleBinding::inflate

    override fun inject(binding: ListItemSubtitleBinding) {
        // A null text becomes an empty string, which clears text from an earlier inject instead of
        // keeping it.
        binding.title.text = text ?: ""
    }
}
