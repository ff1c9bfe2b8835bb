package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemSimpleCheckBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * One choice of a single-choice list. The lambdas are read on every bind, so a reload shows the
 * current choice; a true outdated marks the title as needing attention.
 */
class RadioItem(
    private val title: String,
    private val outdated: () -> Boolean?,
    private val selected: () -> Boolean,
    private val onClick: () -> Unit
) : SettingsAdapter.ViewInjector<ListItemSimpleCheckBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimpleCheckBinding = ListItemSimpleCheckBinding::inflate

    override fun inject(binding: ListItemSimpleCheckBinding) {
        val context = binding.root.context
        binding.title.text = if (outdated() == true) "$title (${context.getString(R.string.update)})" else title
        binding.ivCheck.visibility = if (selected()) View.VISIBLE else View.INVISIBLE
        binding.root.isSelected = selected()
        binding.root.setOnClickListener { onClick() }
    }
}
