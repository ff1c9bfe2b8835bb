/*
 * Puts one plain string into the title view of ListItemTextitem20spBinding.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemTextitem20spBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * Large plain text row.
 */
class TextItem(
    private val text: String
) : SettingsAdapter.ViewInjector<ListItemTextitem20spBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemTextitem20spBinding = ListItemTextitem20spBinding::inflate

    override fun inject(binding: ListItemTextitem20spBinding) {
        // Only the text is changed; visibility and listeners stay as the layout or earlier code
        // left them.
        binding.title.text = text
    }
}
