/*
 * Shows one clickable row with a title and runs the supplied action when the row is tapped, as a
 * SettingsAdapter.ViewInjector over the simple picker binding.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.kakao.i.connect.databinding.ListItemSimplePickerBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.getString

open class SimplePicker(
    private val title: String,
    private val action: (View) -> Unit
) : SettingsAdapter.ViewInjector<ListItemSimplePickerBinding> {
    /**
     * The string resource is resolved once, when the item is built, not on each bind.
     */
    constructor(@StringRes titleRes: Int, action: (View) -> Unit) : this(getString(titleRes), action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemSimplePickerBinding =
        ListItemSimplePickerBinding::inflate

    override fun inject(binding: ListItemSimplePickerBinding) {
        binding.title.text = title
        // The tapped root view is passed to the action.
        binding.root.setOnClickListener {
            action(it)
        }
    }
}
