/*
 * Shows one fixed string as a row. `inflator` supplies the generated binding's `inflate` function,
 * and `inject` copies the stored text into the binding's text view.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemSaythisTextBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class SayThisText(val text: String) : SettingsAdapter.ViewInjector<ListItemSaythisTextBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSaythisTextBinding = ListItemSaythisTextBinding::inflate
    override fun inject(binding: ListItemSaythisTextBinding) {
        binding.text.text = text
    }
}
