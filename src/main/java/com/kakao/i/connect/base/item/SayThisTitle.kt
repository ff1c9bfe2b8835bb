/*
 * Same shape as the plain text row but uses the title binding. `inflator` returns its generated
 * `inflate` function, and `inject` writes the stored string into its text view.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemSaythisTitleBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class SayThisTitle(val text: String) : SettingsAdapter.ViewInjector<ListItemSaythisTitleBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSaythisTitleBinding = ListItemSaythisTitleBinding::inflate
    override fun inject(binding: ListItemSaythisTitleBinding) {
        binding.text.text = text
    }
}
