/*
 * Defines a settings-list row that shows a fixed title and value pair. inflator supplies the form
 * layout's binding, and inject writes both strings into it.
 */
package com.kakao.i.connect.app

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemFormBinding
import com.kakao.i.connect.device.config.SettingsAdapter

class FormItem(
    private val title: String,
    private val value: String
) : SettingsAdapter.ViewInjector<ListItemFormBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemFormBinding = ListItemFormBinding::inflate

    override fun inject(binding: ListItemFormBinding) {
        binding.title.text = title
        binding.value.text = value
    }
}
